package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The AppCompat alert dialog a DialogBuilder makes. */
public final class AlertDialog2 extends AlertDialog {
  AlertDialog2(Context context, CharSequence title, DialogParams params) {
    super(context);
    setTitle(title);
    setMessage(params.message);
    setCancelable(params.cancelable);
  }
}
