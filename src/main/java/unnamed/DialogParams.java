package unnamed;

/** What a DialogBuilder puts into its dialog besides the title. */
public final class DialogParams {
  public CharSequence message;
  /**
   * Dialogs can be dismissed unless this is cleared before create.
   */
  public boolean cancelable = true;
}
