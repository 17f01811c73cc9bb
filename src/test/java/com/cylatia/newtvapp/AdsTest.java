/*
 * Robolectric tests of ad handling through the shared AppGlobals.adManager. A phone start picks an
 * AdMobManager and a television start a UnityAdsManager. With either manager the adaptive banner
 * container gets one loaded banner, and each rewarded ad runs the reward callback exactly once.
 * Other tests run the 10-second timeout and the show callbacks by hand, and load banners into
 * hidden or fresh containers. setUp resets the preferences, the sign-in and the Unity static state
 * before each test, because these outlive a single activity.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import java.time.Duration;
import java.util.Set;
import kotlin.jvm.internal.Ref.BooleanRef;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AdMobManager;
import unnamed.AdShowCallback;
import unnamed.AppGlobals;
import unnamed.BannerType;
import unnamed.DialogBuilder;
import unnamed.RewardCallback;
import unnamed.TimeoutRunnable;
import unnamed.UnityAdsManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  /**
   * Counts runs of the reward callback. JUnit builds a new instance for each test, so every test
   * starts at zero.
   */
  private final int[] rewards = new int[1];
  private final RewardCallback reward = new RewardCallback((Runnable) () -> rewards[0]++, 13);

  @Before
  public void setUp() {
    Context app = RuntimeEnvironment.getApplication();
    // Without a stored choice the main screen finishes at once and opens the terms screen, as
    // FirstRunTest shows.
    app.getSharedPreferences("admob_prefs", Context.MODE_PRIVATE).edit()
        .putBoolean("personalized_ads", true).commit();
    // With the credential service unavailable and the user signed out, every start begins from the
    // same signed-out state.
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    FirebaseAuth.getInstance().signOut();
    // The Unity stand-in offers no reset: clear its static state.
    ReflectionHelpers.setStaticField(UnityAds.class, "initialized", false);
    ((Set<?>) ReflectionHelpers.getStaticField(UnityAds.class, "ready")).clear();
  }

  private MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs the tasks the start posted, such as the ad loads, before any check.
    idle();
    return activity;
  }

  private static void idle() {
    // Runs every task due now on the main looper without moving its clock forward.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Dialog showRewarded(MainActivity activity) {
    // The "Preparando Anuncio" dialog must already be showing when this call returns, before any
    // posted work runs.
    AppGlobals.adManager.showRewardedAd(activity, reward);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Preparando Anuncio", shadowOf(dialog).getTitle().toString());
    assertTrue(dialog.isShowing());
    return dialog;
  }

  // The banner is in the container and loaded; a rewarded ad runs the reward once, and again
  // for the next ad, which has been loaded meanwhile.
  private void checkBannerAndReward(MainActivity activity, Class<? extends View> bannerType) {
    FrameLayout container = activity.findViewById(R.id.adaptiveBannerContainer);
    assertEquals(1, container.getChildCount());
    assertTrue(bannerType.isInstance(container.getChildAt(0)));
    assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
    // Two passes: the second proves the next ad was loaded meanwhile, and the count grows from 1
    // to 2.
    for (int n = 1; n <= 2; n++) {
      Dialog dialog = showRewarded(activity);
      // No reward runs while the dialog is still up.
      assertEquals(n - 1, rewards[0]);
      // Lets the posted show finish, which closes the dialog and runs the reward.
      idle();
      assertFalse(dialog.isShowing());
      assertEquals(n, rewards[0]);
      // Moves the clock past the 10-second timeout. The count stays at n, so the timeout adds no
      // second reward.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
      assertEquals(n, rewards[0]);
    }
  }

  @Test
  public void phoneStartUsesAdMobForBannerAndRewardedAd() {
    MainActivity activity = start();
    assertTrue(AppGlobals.adManager instanceof AdMobManager);
    checkBannerAndReward(activity, AdView.class);
  }

  @Test
  @Config(qualifiers = "television")
  public void tvStartUsesUnityAdsForBannerAndRewardedAd() {
    // Reports television mode through UiModeManager as well as through the resource qualifier, so
    // the start takes the TV path.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
        .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    MainActivity activity = start();
    assertTrue(AppGlobals.adManager instanceof UnityAdsManager);
    checkBannerAndReward(activity, BannerView.class);
  }

  @Test
  public void timeoutAndFailedShowRewardOnceAndCloseTheDialog() {
    MainActivity activity = start();
    UnityAdsManager unity = new UnityAdsManager(activity);
    // Nothing after 10 s: the timeout closes the dialog and rewards; a late show adds nothing.
    AlertDialog dialog = new DialogBuilder(activity).setTitle("Preparando Anuncio").create();
    dialog.show();
    BooleanRef handled = new BooleanRef();
    // Runs the timeout by hand, as if 10 s had passed. It closes the dialog, rewards once and sets
    // the shared handled flag.
    new TimeoutRunnable(handled, activity, reward, dialog).run();
    assertFalse(dialog.isShowing());
    assertEquals(1, rewards[0]);
    // Shares the same handled flag, so this late start and completion find it set and leave the
    // count at 1.
    AdShowCallback late = new AdShowCallback(handled, activity, dialog, unity, reward, 0L,
        new Handler(Looper.getMainLooper()));
    late.onUnityAdsShowStart("Rewarded_Android");
    late.onUnityAdsShowComplete("Rewarded_Android", UnityAds.UnityAdsShowCompletionState.COMPLETED);
    assertEquals(1, rewards[0]);
    // No ad ready: the show fails, the dialog closes and the user goes on, once.
    AppGlobals.adManager = unity;
    Dialog failed = showRewarded(activity);
    idle();
    assertFalse(failed.isShowing());
    // The count is 2: one from the timeout and one from the failed show.
    assertEquals(2, rewards[0]);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    assertEquals(2, rewards[0]);
  }

  @Test
  public void hiddenContainerGetsNoBannerAndFailedBannerLeavesItEmpty() {
    MainActivity activity = start();
    UnityAdsManager unity = new UnityAdsManager(activity);
    FrameLayout hidden = new FrameLayout(activity);
    hidden.setVisibility(View.GONE);
    // Both managers must leave a GONE container untouched, even after the looper runs.
    AppGlobals.adManager.loadBanner(hidden, BannerType.MEDIUM_RECTANGLE);
    unity.loadBanner(hidden, BannerType.MEDIUM_RECTANGLE);
    idle();
    assertEquals(0, hidden.getChildCount());
    // Unity Ads is not initialized yet: the banner fails.
    FrameLayout container = new FrameLayout(activity);
    // The banner view is added at once and is removed only when the posted failure runs.
    unity.loadBanner(container, BannerType.MEDIUM_RECTANGLE);
    assertEquals(1, container.getChildCount());
    idle();
    assertEquals(0, container.getChildCount());
  }
}
