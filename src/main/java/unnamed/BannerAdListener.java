/*
 * Listens to a Unity banner's load, logging success and, on failure, emptying the container it was
 * placed in.
 */
package unnamed;

import android.util.Log;
import android.widget.FrameLayout;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

/** Logs a Unity banner's load; a banner that fails leaves its container empty. */
public final class BannerAdListener implements BannerView.IListener {
  private final FrameLayout container;

  /**
   * The manager is accepted but not kept; only the container is stored.
   */
  public BannerAdListener(FrameLayout container, UnityAdsManager manager) {
    this.container = container;
  }

  @Override
  public final void onBannerLoaded(BannerView banner) {
    Log.d("UnityAdsManager", "Banner cargado.");
  }

  @Override
  public final void onBannerFailedToLoad(BannerView banner, BannerErrorInfo error) {
    // Clears the failed banner so it does not take space in the layout.
    container.removeAllViews();
    Log.e("UnityAdsManager", "Error al cargar el banner: " + error.errorMessage);
  }
}
