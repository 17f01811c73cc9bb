/*
 * Shows a dialog asking the user to allow installs from this source. Permitir opens this package's
 * unknown-sources settings page through MainActivity's installPermissionLauncher, and Cancelar
 * only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cylatia.newtvapp.MainActivity;

/** Kind 1: asks the user to allow installs from this app; the APK waits in pendingApkUri. */
public final class InstallPermissionDialog implements Runnable {
    private final MainActivity activity;

    public InstallPermissionDialog(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Must run on the UI thread while the activity is alive, since show attaches a window to
        // it. The settings result returns to the launcher's registered callback.
        new AlertDialog.Builder(activity)
                .setTitle("Permiso requerido")
                .setMessage("Para instalar la actualización, permite instalar aplicaciones desde esta fuente.")
                .setPositiveButton("Permitir", (dialog, which) -> activity.installPermissionLauncher.launch(
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
