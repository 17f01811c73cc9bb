/*
 * Connects the app's ad provider interface to the Unity Ads SDK. initialize starts the SDK with
 * this object as listener, and only successful initialization requests the rewarded placement
 * here. showRewardedAd shows a waiting dialog, starts the ad and schedules a 10-second timeout on
 * the main-thread handler, with both callbacks sharing one BooleanRef. loadBanner chooses a
 * placement and size from the banner type and puts a new BannerView in the container. destroy
 * clears whatever the handler still has pending.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.cylatia.newtvapp.MainActivity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Objects;
import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * Facade for Unity Ads.
 */
public final class UnityAdsManager implements AdProvider, IUnityAdsInitializationListener {
  public final MainActivity activity;
  /**
   * Bound to the main looper, so posted timeouts run on the UI thread.
   */
  public final Handler mainHandler;

  public final String rewardedAdUnitId = "Rewarded_Android";
  public final String bannerAdUnitId = "Banner_Android";
  public final String rectangleAdUnitId = "Rectangle_Android";

  public UnityAdsManager(MainActivity activity) {
    this.activity = activity;
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public final void initialize() {
    // The false argument turns test mode off, and this object receives the initialization
    // callbacks.
    UnityAds.initialize(activity.getApplicationContext(), "YOUR_UNITY_GAME_ID", false, this);
  }

  @Override
  public final void onInitializationComplete() {
    Log.d("UnityAdsManager", "SDK de Unity Ads inicializado con éxito.");
    // The failure callback below only logs, so this listener requests no ad when initialization
    // fails.
    loadRewardedAd();
  }

  @Override
  public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error,
      String message) {
    Objects.requireNonNull(error);
    Objects.requireNonNull(message);
    Log.e("UnityAdsManager", "Error al inicializar Unity Ads: [" + error + "] " + message);
  }

  public final void loadRewardedAd() {
    Log.d("UnityAdsManager",
        "Solicitando la carga de un anuncio bonificado para: " + rewardedAdUnitId);

    UnityAds.load(rewardedAdUnitId, new RewardedLoadListener());
  }

  @Override
  public final void showRewardedAd(final Activity activity,
      RewardCallback reward) {
    DialogBuilder dialogBuilder =
        new DialogBuilder(activity).setTitle("Preparando Anuncio");

    dialogBuilder.params.message =
        "Estamos intentando cargar un anuncio para continuar. Por favor espere...";
    // Keeps back presses and outside touches from dismissing the dialog while the ad loads.
    dialogBuilder.params.cancelable = false;

    AlertDialog dialog = dialogBuilder.create();
    dialog.show();

    // Created before both callbacks so the show callback and the timeout runnable read and write
    // the same flag.
    BooleanRef resultHolder = new BooleanRef();

    // Show the rewarded ad while the loading dialog is displayed
    UnityAds.show(activity, rewardedAdUnitId,
        new AdShowCallback(resultHolder, activity, dialog, this,
            reward, System.currentTimeMillis(), mainHandler));

    // Timeout fallback after 10 seconds
    mainHandler.postDelayed(new TimeoutRunnable(resultHolder, activity, reward, dialog),
        10000L);
  }

  // Loads a banner of the given type into the container
  @Override
  public final void loadBanner(FrameLayout container, BannerType type) {
    Objects.requireNonNull(container);

    // Only load when the container is visible
    boolean visible = container.getVisibility() == View.VISIBLE;
    if (!visible) return;

    // BannerView needs an Activity, so a context that is not itself an Activity yields null and
    // nothing loads.
    Activity activity = (container.getContext() instanceof Activity)
        ? (Activity) container.getContext() : null;

    if (activity == null) return;

    BannerAdListener bannerAdListener = new BannerAdListener(container, this);

    String placementId;
    // ADAPTIVE uses the banner placement, for example, while MEDIUM_RECTANGLE uses the rectangle
    // placement; any other type goes to Assertions.unreachable.
    switch (type) {
      case ADAPTIVE:
        placementId = bannerAdUnitId;
        break;

      case MEDIUM_RECTANGLE:
        placementId = rectangleAdUnitId;
        break;

      default:
        Assertions.unreachable();
        return;
    }

    UnityBannerSize size;
    switch (type) {
      case ADAPTIVE:
        size = new UnityBannerSize(728, 90);
        break;

      case MEDIUM_RECTANGLE:
        size = new UnityBannerSize(300, 250);
        break;

      default:
        Assertions.unreachable();
        return;
    }

    BannerView bannerView = new BannerView(activity, placementId, size);
    bannerView.setListener(bannerAdListener);
    // The load starts before the view is attached, and the container's old views are removed only
    // afterwards.
    bannerView.load();

    container.removeAllViews();
    container.addView(bannerView);
  }

  /**
   * Removes all pending callbacks and messages from the main handler.
   */
  @Override
  public final void destroy() {
    // Passing null removes every pending callback and message on the main handler, including the
    // timeouts from showRewardedAd.
    mainHandler.removeCallbacksAndMessages(null);
    Log.d("AdMobManager", "Memoria liberada y Handlers detenidos.");
  }
}
