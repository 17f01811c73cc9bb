package unnamed;

/** App-wide state: the ad provider MainActivity picks, shared by every screen that shows ads. */
public final class AppGlobals {
  /**
   * Null until MainActivity sets it; screens must read it only after that.
   */
  public static AdProvider adManager;

  private AppGlobals() {
  }
}
