/*
 * Wraps the Mobile Ads SDK behind AdProvider: initialize starts the SDK and then preloads one
 * rewarded ad into rewardedAd. showRewardedAd takes that cached ad, shows a blocking dialog and
 * the ad, and posts a 10-second TimeoutRunnable; RewardedShow and the timeout share one
 * BooleanRef, so whichever sets it first owns the reward. After a show ends or fails the next ad
 * is loaded. Each banner is tracked in banners so loadBanner can replace it and destroy can
 * release it, along with any pending timeout on mainHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.cylatia.newtvapp.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * Facade for Google Mobile Ads (phones), with Google's test ad units.
 */
public final class AdMobManager implements AdProvider {
  public final MainActivity activity;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final List<AdView> banners = new ArrayList<>();
  /**
   * Holds at most one loaded ad; null while none is ready or right after one has been taken for
   * showing.
   */
  private RewardedAd rewardedAd;

  public AdMobManager(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void initialize() {
    MobileAds.initialize(activity.getApplicationContext(), status -> {
      Log.d("AdMobManager", "SDK de AdMob inicializado con éxito.");
      // Preloads right after SDK start so the first showRewardedAd is likely to find an ad.
      loadRewardedAd();
    });
  }

  public final void loadRewardedAd() {
    RewardedAd.load(activity, "ca-app-pub-3940256099942544/5224354917",
        new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
          @Override
          public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
          }

          @Override
          public void onAdFailedToLoad(LoadAdError error) {
            // With no ad cached, the next showRewardedAd runs the reward at once and asks for
            // another.
            rewardedAd = null;
            Log.e("AdMobManager", "Error al cargar el anuncio bonificado: " + error.getMessage());
          }
        });
  }

  @Override
  public final void showRewardedAd(Activity activity, RewardCallback reward) {
    RewardedAd ad = rewardedAd;
    if (ad == null) {
      // No ad is ready: the user goes on, and the next one is requested.
      reward.invoke();
      loadRewardedAd();
      return;
    }
    // Cleared before showing because a loaded rewarded ad is shown once; finish loads the next.
    rewardedAd = null;

    DialogBuilder dialogBuilder = new DialogBuilder(activity).setTitle("Preparando Anuncio");
    dialogBuilder.params.message =
        "Estamos intentando cargar un anuncio para continuar. Por favor espere...";
    // Not cancelable, so back cannot close the dialog while the ad is starting.
    dialogBuilder.params.cancelable = false;
    AlertDialog dialog = dialogBuilder.create();
    dialog.show();

    // Starts false; the show callback and the timeout both test and set this one flag.
    BooleanRef handled = new BooleanRef();
    TimeoutRunnable timeout = new TimeoutRunnable(handled, activity, reward, dialog);
    RewardedShow show = new RewardedShow(handled, activity, dialog, reward, timeout);
    // The same object follows the screen events and the reward, so one owner bit covers both.
    ad.setFullScreenContentCallback(show);
    ad.show(activity, show);
    // Posted after show is called; finish removes it, so it fires only if the show has not ended
    // within 10,000 ms.
    mainHandler.postDelayed(timeout, 10000L);
  }

  @Override
  public final void loadBanner(FrameLayout container, BannerType type) {
    // A hidden container gets no banner and sends no request.
    if (container.getVisibility() != View.VISIBLE) return;

    Context context = container.getContext();
    AdView adView = new AdView(context);
    if (type == BannerType.ADAPTIVE) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // Before layout the container's width is 0, so the screen width is used; for example, 1080
      // px at density 2.625 gives an adaptive width of 411 dp.
      int widthPx = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
      adView.setAdUnitId("ca-app-pub-3940256099942544/9214589741");
      adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
          (int) (widthPx / metrics.density)));
    } else {
      adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
      adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
    }
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError error) {
        Log.e("AdMobManager", "Error al cargar el banner: " + error.getMessage());
        // A failed banner leaves the container empty and is untracked and destroyed, so destroy
        // does not touch it again.
        container.removeAllViews();
        banners.remove(adView);
        adView.destroy();
      }
    });

    // One banner per container: an earlier one is destroyed first.
    for (int i = 0; i < container.getChildCount(); i++) {
      View child = container.getChildAt(i);
      // remove returns true only for a tracked AdView, so only those are cast and destroyed; other
      // children are just dropped by removeAllViews.
      if (banners.remove(child)) ((AdView) child).destroy();
    }
    container.removeAllViews();
    container.addView(adView);
    // Tracked so destroy can release it later.
    banners.add(adView);
    adView.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public final void destroy() {
    // Drops any pending timeout so it cannot run after the screen is gone.
    mainHandler.removeCallbacksAndMessages(null);
    for (AdView banner : banners) banner.destroy();
    banners.clear();
    Log.d("AdMobManager", "Memoria liberada y Handlers detenidos.");
  }

  // Follows one rewarded ad show. Once it has set the shared flag the timeout stands down and the
  // reward is this show's to run, once.
  private final class RewardedShow extends FullScreenContentCallback
      implements OnUserEarnedRewardListener {
    private final BooleanRef handled;
    private final Activity activity;
    private final AlertDialog dialog;
    private final RewardCallback reward;
    private final TimeoutRunnable timeout;
    /**
     * True once this show, not the timeout, set the shared flag.
     */
    private boolean owner;
    /**
     * Guards against running the reward twice, since both the earned-reward and the end-of-show
     * paths call rewardOnce.
     */
    private boolean rewarded;

    RewardedShow(BooleanRef handled, Activity activity, AlertDialog dialog,
        RewardCallback reward, TimeoutRunnable timeout) {
      this.handled = handled;
      this.activity = activity;
      this.dialog = dialog;
      this.reward = reward;
      this.timeout = timeout;
    }

    @Override
    public void onAdShowedFullScreenContent() {
      dismissDialog();
      // The ad has started, so this show claims the flag ahead of the timeout.
      claim();
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
      rewardOnce();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
      // Dismissal also runs the reward, via finish, when none was earned, so closing the ad early
      // still lets the user go on.
      finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
      Log.e("AdMobManager", "Error al mostrar el anuncio: " + error.getMessage());
      // A failed ad does not block the user.
      dismissDialog();
      finish();
    }

    /**
     * Runs on both dismissal and show failure: reward if owned, cancel the timeout, load the next
     * ad.
     */
    private void finish() {
      rewardOnce();
      mainHandler.removeCallbacks(timeout);
      loadRewardedAd();
    }

    /**
     * The first caller to flip the flag wins; later calls return this show's own bit, which stays
     * false when the timeout set the flag first.
     */
    private boolean claim() {
      if (!handled.element) {
        handled.element = true;
        owner = true;
      }
      return owner;
    }

    private void rewardOnce() {
      // Example: reward earned, then dismissed; the first call invokes the reward, the second
      // finds rewarded true and skips.
      if (claim() && !rewarded) {
        rewarded = true;
        reward.invoke();
      }
    }

    private void dismissDialog() {
      // The dialog is not dismissed while the activity is finishing.
      if (!activity.isFinishing()) dialog.dismiss();
    }
  }
}
