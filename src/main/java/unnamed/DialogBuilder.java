package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Builds an AlertDialog from a title and params, like AlertDialog.Builder. */
public final class DialogBuilder {
  /**
   * Set message and cancelable before create; later changes don't reach a dialog already built.
   */
  public final DialogParams params = new DialogParams();
  private final Activity activity;
  private CharSequence title;

  public DialogBuilder(Activity activity) {
    this.activity = activity;
  }

  public final DialogBuilder setTitle(CharSequence title) {
    this.title = title;
    return this;
  }

  /**
   * Each call builds a new dialog from the current title and params.
   */
  public final AlertDialog create() {
    AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(params.message)
        .setCancelable(params.cancelable).create();
    // Set on the dialog itself, so the window carries the title too.
    dialog.setTitle(title);
    return dialog;
  }
}
