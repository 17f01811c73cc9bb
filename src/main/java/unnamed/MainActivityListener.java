/*
 * Handles two MainActivity callbacks: the return from the screen that allows installing unknown
 * apps, and taps in the navigation drawer. After that screen, if the app may now install packages,
 * it installs the APK waiting in pendingApkUri and clears it. Otherwise it shows a Spanish toast
 * saying the user cancelled the install. Drawer items open the agenda, apps and privacy screens.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.GravityCompat;

import com.cylatia.newtvapp.AgendaActivity;
import com.cylatia.newtvapp.CargarApps;
import com.cylatia.newtvapp.MainActivity;
import com.cylatia.newtvapp.Privacidad;
import com.cylatia.newtvapp.R;
import com.google.android.material.navigation.NavigationView;

/** MainActivity's return from the install-permission settings and its drawer menu. */
public final class MainActivityListener
        implements ActivityResultCallback<ResultContract.Outcome>, NavigationView.OnNavigationItemSelectedListener {
    private final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ResultContract.Outcome result) {
        // The settings screen gives no result code, so the permission itself is checked again
        if (activity.getPackageManager().canRequestPackageInstalls()) {
            if (activity.pendingApkUri != null) activity.installApk(activity.pendingApkUri);
            // Cleared even when it was already null, so a later return from settings cannot
            // install the same APK twice.
            activity.pendingApkUri = null;
        } else {
            // pendingApkUri is kept here, so a later return with the permission granted still
            // installs it.
            Toast.makeText(activity, "Instalación cancelada por el usuario.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // nav_home: the portal is this screen, so the drawer just closes
        if (id == R.id.nav_agenda) {
            activity.startActivity(new Intent(activity, AgendaActivity.class));
        } else if (id == R.id.nav_apps) {
            activity.startActivity(new Intent(activity, CargarApps.class));
        } else if (id == R.id.nav_privacy) {
            activity.startActivity(new Intent(activity, Privacidad.class));
        }
        // Runs for every item, including ones that match no branch, such as nav_home.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected.
        return true;
    }
}
