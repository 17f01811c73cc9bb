/*
 * Unity Ads load listener for rewarded ads that only logs, in Spanish, under the UnityAdsManager
 * tag.
 */
package unnamed;

import android.util.Log;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/** Logs how loading a Unity rewarded ad went. */
public final class RewardedLoadListener implements IUnityAdsLoadListener {
  @Override
  public final void onUnityAdsAdLoaded(String placementId) {
    Log.d("UnityAdsManager", "Anuncio bonificado cargado: " + placementId);
  }

  @Override
  public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error,
      String message) {
    // The error type and the message both go into the error log line.
    Log.e("UnityAdsManager",
        "Error al cargar el anuncio bonificado " + placementId + ": [" + error + "] " + message);
  }
}
