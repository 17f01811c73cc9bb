/*
 * A button handler that ends the whole app: it finishes every activity in the task's affinity,
 * then stops the process.
 */
package unnamed;

import android.content.DialogInterface;

import com.cylatia.newtvapp.MainActivity;

/** Kind 2: "Aceptar" on the developer-options dialog closes the app. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public DialogClickListener(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activities are finished first, so they close before System.exit ends the process.
        activity.finishAffinity();
        System.exit(0);
    }
}
