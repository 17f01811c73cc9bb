/*
 * Logs whether a Firebase sign-in task succeeded, at debug level on success and at error level
 * with the task's exception on failure.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/** Kind 0: reports the Firebase sign-in result. */
public final class SignInCompleteListener implements OnCompleteListener<AuthResult> {

    /**
     * The kind argument is accepted but not stored.
     */
    public SignInCompleteListener(int kind) {
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // Only success or failure is read here; the AuthResult itself is never used.
        if (task.isSuccessful()) {
            Log.d("Auth", "Inicio de sesión correcto.");
        } else {
            Log.e("Auth", "Error al iniciar sesión.", task.getException());
        }
    }
}
