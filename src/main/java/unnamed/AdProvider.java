package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

/** The ad network the app uses: AdMob on phones, Unity Ads on TV (chosen in MainActivity). */
public interface AdProvider {
  /**
   * Called once at start; AdMob preloads its rewarded ad from here.
   */
  void initialize();

  /** Shows a rewarded ad; {@code reward} runs once the user may go on. */
  void showRewardedAd(Activity activity, RewardCallback reward);

  /** Puts one banner of {@code type} into {@code container}, if the container is shown. */
  void loadBanner(FrameLayout container, BannerType type);

  /**
   * Releases banners and pending callbacks; it belongs to the owning screen's teardown.
   */
  void destroy();
}
