/*
 * Tests of the first-run flow. The splash opens the main screen after 5 s, and the main screen
 * finishes at once into the terms screen while no ad choice is stored. Accepting the terms stores
 * the choice, may ask for notification permission, and then opens the main screen again. The
 * consent status is written directly on the Info object from getConsentInformation. The tests also
 * check that decline and back store nothing and that leaving the splash early opens nothing. With
 * developer options on, every listed screen shows a dialog that cannot be cancelled.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.auth.FirebaseAuth;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
  private static final String DEV_TITLE = "Modo desarrollador activado";
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The cast exposes a writable status field. The terms screen's consent flow reads and updates
   * the same status, as the asserts on it show.
   */
  private final UserMessagingPlatform.Info consent =
      (UserMessagingPlatform.Info) UserMessagingPlatform.getConsentInformation(app);

  @Before
  public void setUp() {
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    FirebaseAuth.getInstance().signOut();
    // Resets the status for each test, since some tests set it to REQUIRED.
    consent.status = ConsentStatus.UNKNOWN;
  }

  private Intent next() {
    return shadowOf(app).getNextStartedActivity();
  }

  private static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  private <T extends Activity> T start(Class<T> screen, Intent expected) {
    // Checks that the intent the app started targets the expected screen before building that
    // screen from it.
    assertEquals(screen.getName(), expected.getComponent().getClassName());
    T shown = Robolectric.buildActivity(screen, expected).setup().get();
    // Runs what the new screen posted for now, without moving the clock.
    idle(0);
    return shown;
  }

  private SharedPreferences prefs() {
    return app.getSharedPreferences("admob_prefs", Context.MODE_PRIVATE);
  }

  @Test
  public void firstRunGoesFromSplashThroughTermsToTheMainScreen() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ViewGroup shown = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(splash.getString(R.string.splash_title), ((TextView) shown.getChildAt(0)).getText().toString());
    // At 4 s nothing has started. One more second reaches the 5 s mark, and the splash finishes.
    idle(4);
    assertNull(next());
    idle(1);
    assertTrue(splash.isFinishing());
    // With no choice stored, the main screen finishes at once and starts the terms screen.
    assertTrue(start(MainActivity.class, next()).isFinishing());
    TermsActivity terms = start(TermsActivity.class, next());
    assertNull(next());
    // The consent status goes from UNKNOWN to NOT_REQUIRED once the terms screen gathers consent.
    assertEquals(ConsentStatus.NOT_REQUIRED, consent.status);

    // Turning the switch off before accepting stores false for personalized ads.
    terms.consentSwitch.performClick();
    terms.acceptButton.performClick();
    assertFalse(prefs().getBoolean("personalized_ads", true));
    var asked = shadowOf(terms).getLastRequestedPermission();
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
    // Even with notifications denied, the terms screen finishes and goes on to the main screen.
    terms.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(terms.isFinishing());
    // Now that a choice is stored, the main screen stays open.
    assertFalse(start(MainActivity.class, next()).isFinishing());
    // Developer options off: the main screen shows its sign-in dialog only.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      assertFalse(DEV_TITLE.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())));
    }
  }

  @Test
  public void requiredConsentFormShowsAndAcceptGoesOnWhenNotificationsAreAllowed() {
    // With consent REQUIRED, the form shows and the status becomes OBTAINED.
    consent.status = ConsentStatus.REQUIRED;
    // With notifications already granted, accepting asks for nothing and goes straight on.
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
    idle(0);
    assertEquals(ConsentStatus.OBTAINED, consent.status);
    terms.acceptButton.performClick();
    idle(0);
    // The switch was left alone, so true is stored.
    assertTrue(prefs().getBoolean("personalized_ads", false));
    assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    assertTrue(terms.isFinishing());
  }

  @Test
  public void declineAndBackLeaveWithoutStoringTheChoice() {
    TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
    terms.declineButton.performClick();
    assertTrue(terms.isFinishing());
    terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
    terms.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(terms.isFinishing());
    // Neither way out writes personalized_ads or starts another screen.
    assertFalse(prefs().contains("personalized_ads"));
    assertNull(next());
  }

  @Test
  public void leavingTheSplashWithinFiveSecondsOpensNothing() {
    var splash = Robolectric.buildActivity(SplashActivity.class).setup();
    idle(2);
    // The splash is destroyed at 2 s. Ten more seconds pass its 5 s mark, and still no screen
    // starts.
    splash.pause().stop().destroy();
    idle(10);
    assertNull(next());
  }

  @Test
  public void developerOptionsBlockEveryScreenWithADialog() {
    Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
    // A stored choice keeps the main screen from handing off to the terms screen, so the dialog
    // checked is its own.
    prefs().edit().putBoolean("personalized_ads", true).commit();
    for (Class<? extends Activity> screen : List.of(TermsActivity.class, MainActivity.class,
        Privacidad.class, CargarApps.class, PlayerActivity.class, ExoPlayerActivity.class)) {
      // Reset so getLatestAlertDialog returns this screen's dialog.
      ShadowDialog.reset();
      Robolectric.buildActivity(screen).setup();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(screen.getName(), dialog.isShowing());
      assertEquals(DEV_TITLE, shadowOf(dialog).getTitle().toString());
      // The dialog cannot be dismissed, so the blocked screen cannot be reached.
      assertFalse(shadowOf(dialog).isCancelable());
    }
  }
}
