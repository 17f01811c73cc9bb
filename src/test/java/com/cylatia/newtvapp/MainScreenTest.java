/*
 * Drives MainActivity through Robolectric across four areas: the JavaScript bridge that requests a
 * channel, the rule that picks which player screen opens, the removal of stale APKs after a
 * version change, and the portal WebView with its navigation drawer. Each test starts signed out,
 * with no credential service and with personalized ads stored as true. The main looper is idled
 * after each step that posts work. Started activities are taken one at a time from the shadow's
 * queue.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWebView;
import unnamed.AdMobManager;
import unnamed.AppGlobals;
import unnamed.RewardCallback;
import unnamed.WebAppInterface;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  private final Context app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // With the credential service off and no id token stored, starting the activity finds no
    // Google credential.
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    CredentialProviderPlayServicesImpl.setIdToken(null);
    FirebaseAuth.getInstance().signOut();
    // commit, not apply, writes the preference synchronously before the activity reads it.
    app.getSharedPreferences("admob_prefs", 0).edit().putBoolean("personalized_ads", true).commit();
  }

  private MainActivity start() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs tasks posted during creation, so later assertions see their effects.
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  private static String started(MainActivity main) {
    // getNextStartedActivity removes the intent it returns, so each call sees only activities
    // started since the previous call; null means none started.
    Intent next = shadowOf(main).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void pageBridgeCallOpensPlayerAfterRewardedAd() {
    MainActivity main = start();
    // Starting MainActivity puts an AdMobManager into the shared global.
    assertTrue(AppGlobals.adManager instanceof AdMobManager);
    // The bridge is the object the page reaches under the name Android.
    WebAppInterface bridge = (WebAppInterface) shadowOf(main.webView).getJavascriptInterface("Android");
    bridge.playChannel("https://tv.example/c1.m3u8", "exoplayer");
    // The player does not start straight from the call; it opens only after posted work has run on
    // the looper.
    assertNull(shadowOf(main).getNextStartedActivity()); // the ad plays first
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(ExoPlayerActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("https://tv.example/c1.m3u8", next.getStringExtra("url"));
  }

  @Test
  public void playerChoiceRule() {
    MainActivity main = start();
    // Each row holds a URL, the requested player and the expected activity class, or null when
    // nothing may start. A videohost URL with webview still goes to ExoPlayerActivity. Other hosts
    // with webview or no player go to PlayerActivity. An unknown player or a null URL starts
    // nothing.
    String[][] cases = {
        {"https://videohost.example/v", "webview", ExoPlayerActivity.class.getName()},
        {"https://tv.example/v", "webview", PlayerActivity.class.getName()},
        {"https://tv.example/v", null, PlayerActivity.class.getName()},
        {"https://tv.example/v", "other", null},
        {null, "exoplayer", null}};
    for (String[] c : cases) {
      main.pendingUrl = c[0];
      main.pendingPlayer = c[1];
      // Invoking kind 5 on the activity runs the player choice for the current pendingUrl and
      // pendingPlayer.
      new RewardCallback(main, 5).invoke();
      // The message names the failing row.
      assertEquals(c[0] + " " + c[1], c[2], started(main));
    }
  }

  @Test
  public void updateDeletesOldApksFromExternalCache() throws Exception {
    // The upper-case extension checks that APK matching ignores case.
    File apk = new File(app.getExternalCacheDir(), "old.APK");
    File other = new File(app.getExternalCacheDir(), "notes.txt");
    assertTrue(apk.createNewFile() && other.createNewFile());
    SharedPreferences prefs = app.getSharedPreferences("app_version_prefs", 0);
    start(); // first install: nothing recorded yet, nothing deleted
    assertTrue(apk.exists());
    assertEquals("1.0", prefs.getString("last_installed_version", null));
    // Recording an older version makes the next start count as an update.
    prefs.edit().putString("last_installed_version", "0.9").commit();
    start();
    // Only the APK is removed; other cache files stay, and the stored version becomes the current
    // one, 1.0.
    assertFalse(apk.exists());
    assertTrue(other.exists());
    assertEquals("1.0", prefs.getString("last_installed_version", null));
  }

  @Test
  public void portalLoadsWithHeaderAndDrawerItemsOpenScreens() {
    // Starting from follow-system shows that the activity forces light mode itself.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    MainActivity main = start();
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    ShadowWebView web = shadowOf(main.webView);
    assertEquals("https://app-server.example/index.php", web.getLastLoadedUrl());
    // Only the header's presence is checked, not its value.
    assertTrue(web.getLastAdditionalHttpHeaders().containsKey("X-App-Auth"));
    assertTrue(main.webView.getSettings().getJavaScriptEnabled());
    assertTrue(main.adBannerContainer.getChildAt(0) instanceof AdView);
    // The shadow WebView loads nothing, so the test calls onPageFinished itself to hide the
    // loading indicator and text.
    web.getWebViewClient().onPageFinished(main.webView, web.getLastLoadedUrl());
    assertEquals(View.GONE, main.findViewById(R.id.loadingProgressBar).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.txtcargar).getVisibility());
    int[] items = {R.id.nav_agenda, R.id.nav_apps, R.id.nav_privacy};
    Class<?>[] screens = {AgendaActivity.class, CargarApps.class, Privacidad.class};
    for (int i = 0; i < items.length; i++) {
      // Opening without animation makes the drawer open at once.
      main.drawerLayout.openDrawer(GravityCompat.START, false);
      assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
      main.navigationView.getMenu().performIdentifierAction(items[i], 0);
      // One second of looper time lets posted or delayed work from the item handler run.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      main.drawerLayout.computeScroll(); // no frames are drawn here: finish the close animation
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(screens[i].getName(), started(main));
      assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
    }
  }
}
