package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import kotlin.jvm.internal.Ref.BooleanRef;

/** Follows one Unity rewarded ad show; the reward runs once, unless the timeout ran it first. */
public final class AdShowCallback implements IUnityAdsShowListener {
  private final BooleanRef handled;
  private final Activity activity;
  private final AlertDialog dialog;
  private final UnityAdsManager manager;
  private final RewardCallback reward;
  /**
   * When the show was requested; it is used only in the completion log.
   */
  private final long startMillis;
  /**
   * Completion clears every callback on this handler, not only the timeout.
   */
  private final Handler handler;
  // Set when this callback, not the timeout, set the shared flag: the reward is then its to run.
  private boolean owner;
  private boolean rewarded;

  public AdShowCallback(BooleanRef handled, Activity activity, AlertDialog dialog,
      UnityAdsManager manager, RewardCallback reward, long startMillis, Handler handler) {
    this.handled = handled;
    this.activity = activity;
    this.dialog = dialog;
    this.manager = manager;
    this.reward = reward;
    this.startMillis = startMillis;
    this.handler = handler;
  }

  @Override
  public final void onUnityAdsShowStart(String placementId) {
    dismissDialog();
    // Claiming at start means the timeout later finds the flag taken.
    claim();
  }

  @Override
  public final void onUnityAdsShowComplete(String placementId,
      UnityAds.UnityAdsShowCompletionState state) {
    Log.d("UnityAdsManager", "Anuncio terminado (" + state + ") tras "
        + (System.currentTimeMillis() - startMillis) + " ms");
    rewardOnce();
    // Everything posted on this handler is removed here, so it must hold nothing else that must
    // run.
    handler.removeCallbacksAndMessages(null);
    manager.loadRewardedAd();
  }

  @Override
  public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error,
      String message) {
    Log.e("UnityAdsManager", "Error al mostrar el anuncio: [" + error + "] " + message);
    // A failed ad does not block the user; the next one is requested as after a shown ad.
    dismissDialog();
    // The reward runs here even though no ad played, if this callback owns the flag.
    rewardOnce();
    manager.loadRewardedAd();
  }

  /**
   * Calling it again is harmless. It returns false when the timeout set the flag first.
   */
  private boolean claim() {
    if (!handled.element) {
      handled.element = true;
      owner = true;
    }
    return owner;
  }

  private void rewardOnce() {
    if (claim() && !rewarded) {
      rewarded = true;
      reward.invoke();
    }
  }

  /**
   * No dismiss once the activity is finishing, since its window is going away.
   */
  private void dismissDialog() {
    if (!activity.isFinishing()) dialog.dismiss();
  }
}
