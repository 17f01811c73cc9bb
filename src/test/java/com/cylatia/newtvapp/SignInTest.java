/*
 * Covers MainActivity's sign-in at start-up. A stored Google id token signs the user in to
 * Firebase, and a later start then skips the prompt. With no token, a non-cancelable dialog
 * appears whose positive button retries and whose negative button closes the activity. setUp
 * clears the credential service, the token and the Firebase user, so every test starts signed out.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
  @Before
  public void setUp() {
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    CredentialProviderPlayServicesImpl.setIdToken(null);
    FirebaseAuth.getInstance().signOut();
    RuntimeEnvironment.getApplication().getSharedPreferences("admob_prefs", 0).edit()
        .putBoolean("personalized_ads", true).commit();
  }

  private static MainActivity start() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  @Test
  public void googleIdTokenSignsInAndNextStartSkipsSignIn() {
    // The token set here is what the Play Services credential provider hands back on the next
    // request.
    CredentialProviderPlayServicesImpl.setIdToken("id-token");
    start();
    assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    CredentialProviderPlayServicesImpl.setIdToken(null);
    // With no token, this second start would show the dialog unless the signed-in user is kept.
    start();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void noCredentialShowsDialogWhoseRegisterRetries() {
    start();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Autenticación Requerida", shadowOf(dialog).getTitle().toString());
    // Not cancelable, so back or outside taps cannot dismiss it without an answer.
    assertFalse(shadowOf(dialog).isCancelable());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
    // A retry with still no credential shows a fresh dialog.
    assertNotSame(dialog, again);
    CredentialProviderPlayServicesImpl.setIdToken("id-token");
    again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    // Signing out again makes the third start show the dialog once more.
    FirebaseAuth.getInstance().signOut();
    CredentialProviderPlayServicesImpl.setIdToken(null);
    MainActivity other = start();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The negative button finishes the activity.
    assertTrue(other.isFinishing());
  }
}
