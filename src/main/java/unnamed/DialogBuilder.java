package unnamed;

import android.app.Activity;

/** Builds an AlertDialog2 from a title and params, like AlertDialog.Builder. */
public final class DialogBuilder {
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

  public final AlertDialog2 create() {
    return new AlertDialog2(activity, title, params);
  }
}
