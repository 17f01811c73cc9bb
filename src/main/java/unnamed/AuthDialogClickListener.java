/*
 * Handles the two buttons of the sign-in dialog: kind 0 starts ActivityLoadCoroutine kind 5 in
 * MainActivity's lifecycleScope, any other kind closes the app's task.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.cylatia.newtvapp.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** The "Autenticación Requerida" dialog: kind 0 "Registrarme" signs in again, kind 1 "Salir" leaves. */
public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final int kind;

    public AuthDialogClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 takes the leave path.
        if (kind == 0) {
            // Runs in the activity's lifecycleScope, so the coroutine is cancelled if MainActivity
            // is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (Function2) new ActivityLoadCoroutine(activity, 5));
        } else {
            // Finishes this activity and those below it in the task with the same affinity.
            activity.finishAffinity();
        }
    }
}
