/*
 * Tests MainActivity's update check end to end against a local stub server. version.json and a
 * 50000-byte APK are written to disk, and the activity fetches them and compares versions. It then
 * shows the offer, downloads the file to the external cache and hands it to the installer through
 * FileProvider. The network work finishes at no fixed time, so tests poll with await and idle the
 * main looper between checks. The version comparison rule and the unknown-sources permission path
 * are covered too.
 */
package com.cylatia.newtvapp;

import static com.cylatia.newtvapp.MainActivity.isVersionNewer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Folder below the temporary root that mirrors the host and path in the update URLs, so the
   * files written here are the ones requested.
   */
  private static final String DIR = "raw.githubusercontent.com/example-user/NewTvApp-Update/refs/heads/main/";
  private Path dir;
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    app.getSharedPreferences("admob_prefs", Context.MODE_PRIVATE).edit().putBoolean("personalized_ads", true).commit();
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    FirebaseAuth.getInstance().signOut();
    // FileProvider caches its roots for the JVM: the same external storage in every test
    ShadowEnvironment.setExternalStorageDirectory(
        Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"), "update-storage")));
    dir = Files.createDirectories(tmp.getRoot().toPath().resolve(DIR));
    // All-zero content is enough, because the test only compares the downloaded length.
    Files.write(dir.resolve("NewTvApp.apk"), new byte[50000]);
    // The stub server serves the whole temporary root; tearDown stops it after each test.
    server = StubServer.start(tmp.getRoot().toPath());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private MainActivity start(String versionJson) throws Exception {
    // Rewritten before each start, so one test can try several versions.
    Files.writeString(dir.resolve("version.json"), versionJson);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static String json(String version) {
    return "{\"version\":\"" + version + "\",\"url\":\"https://" + DIR + "NewTvApp.apk\",\"changelog\":\"Mejoras\"}";
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Polls every 50 ms for up to ten seconds, idling the main looper each time so posted results
    // reach the UI, and fails with "timed out" past the limit.
    for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private Intent awaitStarted(Activity activity) throws InterruptedException {
    // A one-slot array lets the lambda hand the found intent back.
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return next[0];
  }

  private MainActivity offered() throws Exception {
    // 1.0.1 is newer than the installed 1.0, so the offer panel appears once the check finishes.
    MainActivity activity = start(json("1.0.1"));
    View info = activity.findViewById(R.id.update_layout_info);
    await(() -> info.getVisibility() == View.VISIBLE);
    assertEquals("Mejoras", ((TextView) activity.findViewById(R.id.update_changelog_text)).getText().toString());
    return activity;
  }

  /**
   * Checks that the intent is an install view of an APK through the app's FileProvider, and
   * returns the file name, the last path segment.
   */
  private static String installedApk(Intent intent) {
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("application/vnd.android.package-archive", intent.getType());
    assertTrue(intent.getDataString().startsWith("content://com.cylatia.newtvapp.fileprovider/"));
    return intent.getData().getLastPathSegment();
  }

  @Test
  public void newerVersionIsDownloadedAndInstalled() throws Exception {
    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    MainActivity activity = offered();
    activity.findViewById(R.id.btn_update_now).performClick();
    // The progress area shows as soon as the download begins.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.update_progress_container).getVisibility());
    String apk = installedApk(awaitStarted(activity));
    assertEquals("100%", ((TextView) activity.findViewById(R.id.update_progress_text)).getText().toString());
    // The file in the external cache has the served size of 50000 bytes.
    assertEquals(50000, new File(activity.getExternalCacheDir(), apk).length());
  }

  @Test
  public void sameOlderOrUnreadableVersionOffersNothing() throws Exception {
    for (String body : new String[] {"<html>404</html>", json("1.0"), json("0.9.5")}) {
      MainActivity activity = start(body);
      if (body.startsWith("<")) {
        // An HTML body cannot be parsed, and the only observable sign of that is a log under
        // UpdateCheck.
        await(() -> ShadowLog.getLogsForTag("UpdateCheck").size() > 0);
      } else {
        // A same or older version changes nothing visible, so the test waits a fixed two seconds
        // before checking.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(body, View.GONE, activity.findViewById(R.id.update_layout_info).getVisibility());
    }
  }

  @Test
  public void versionRule() {
    // Versions compare numerically part by part, so 1.10 beats 1.9. Missing parts count as zero,
    // so 1 is older than 1.0.1 while 1.0 equals 1.0.0.
    assertTrue(isVersionNewer(null, "1.0", "1.0.1"));
    assertTrue(isVersionNewer(null, "1.9", "1.10"));
    assertTrue(isVersionNewer(null, "1", "1.0.1"));
    assertFalse(isVersionNewer(null, "1.0.1", "1.0"));
    assertFalse(isVersionNewer(null, "2.0", "1.9.9"));
    assertFalse(isVersionNewer(null, "1.0", "1.0"));
    assertFalse(isVersionNewer(null, "1.0", "1.0.0"));
    // A blank version or a non-numeric one such as 1.1-beta is not taken as newer.
    assertFalse(isVersionNewer(null, "1.0", " "));
    assertFalse(isVersionNewer(null, "1.0", "1.1-beta"));
  }

  @Test
  public void blockedInstallAsksPermissionThenRetriesOrCancels() throws Exception {
    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    MainActivity activity = offered();
    // The first pass denies the permission and the second grants it; each click asks again because
    // installs are still blocked.
    for (boolean allow : new boolean[] {false, true}) {
      activity.findViewById(R.id.btn_update_now).performClick();
      AlertDialog[] dialog = new AlertDialog[1];
      // The dialog that matches the title is stored as the match is found.
      await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
          && "Permiso requerido".contentEquals(shadowOf(dialog[0] = (AlertDialog) d).getTitle())));
      dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      Intent settings = awaitStarted(activity);
      assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
      // The settings screen is opened for this package only.
      assertEquals("package:com.cylatia.newtvapp", settings.getDataString());
      shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(allow);
      // The settings screen answers RESULT_CANCELED whatever the user chose
      shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
      shadowOf(Looper.getMainLooper()).idle();
      // After a denial the user sees a toast and nothing starts; peek leaves the queue untouched.
      if (!allow) {
        assertEquals("Instalación cancelada por el usuario.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
      }
    }
    // After the grant, the retry reaches the installer even though the result code was
    // RESULT_CANCELED.
    installedApk(shadowOf(activity).getNextStartedActivity());
  }
}
