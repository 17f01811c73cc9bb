/*
 * Shows a dialog asking the user to allow app installs from this source. Permitir opens this
 * package's unknown-sources settings page through CargarApps' installLauncher, and Cancelar just
 * dismisses.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cylatia.newtvapp.CargarApps;

/** Kind 0: asks the user to allow installs from this app, through CargarApps.installLauncher. */
public final class InstallRunnable implements Runnable {
    private final CargarApps activity;

    public InstallRunnable(CargarApps activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The package URI opens the setting for this app alone. show needs a live activity window,
        // so this runs on the UI thread.
        new AlertDialog.Builder(activity)
                .setTitle("Permiso necesario")
                .setMessage("Permita instalar aplicaciones desde esta fuente para continuar.")
                .setPositiveButton("Permitir", (dialog, which) -> activity.installLauncher.launch(
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
