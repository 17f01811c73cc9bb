package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/** A DialogFragment that tells dismissListener (itself by default) when its dialog goes. */
public class BaseDialogFragment extends DialogFragment {
    /**
     * Defaults to this, since DialogFragment is itself an OnDismissListener.
     */
    public DialogInterface.OnDismissListener dismissListener = this;
    public Dialog dialog;
}
