package unnamed;

import android.view.Window;
import androidx.core.view.WindowCompat;

/** App-wide state: the ad provider MainActivity picks, shared by every screen that shows ads. */
public final class AppGlobals {
  public static AdProvider adManager;

  private AppGlobals() {
  }

  public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
    WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
  }
}
