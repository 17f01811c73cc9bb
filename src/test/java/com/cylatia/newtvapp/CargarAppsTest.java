/*
 * Tests of the CargarApps screen. They cover the WebView settings and loading spinner, an APK
 * download started through the download listener, and the hand-off to the package installer. They
 * also cover the unknown-sources permission round trip and a failed download. setUp serves a
 * 50000-byte file, signs in and clears FileProvider's cached roots. It then opens the screen from
 * the main screen's drawer, which also creates the shared ad manager. The download runs off the
 * main thread, so await polls with real sleeps while idling the looper.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import androidx.core.content.FileProvider;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.*;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CargarAppsTest {
  static final String APK = "https://downloads-portal.example/apps/demo.apk";
  static final String URI = "content://com.cylatia.newtvapp.fileprovider/cache/demo.apk";
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  StubServer server;
  CargarApps screen;
  ShadowWebView web;

  @Before
  public void setUp() throws Exception {
    File apps = tmp.newFolder("downloads-portal.example", "apps");
    // Zero-filled file whose 50000-byte length is checked again after the download.
    Files.write(new File(apps, "demo.apk").toPath(), new byte[50000]);
    server = StubServer.start(tmp.getRoot().toPath());
    FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential("token", null));
    // FileProvider caches its roots statically; each test has another data dir.
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    Application app = RuntimeEnvironment.getApplication();
    // Without this choice stored, the main screen would finish into the terms screen instead of
    // staying and handling the drawer action.
    app.getSharedPreferences("admob_prefs", 0).edit().putBoolean("personalized_ads", true).commit();
    // The user comes from the main screen's drawer (it also sets up the shared adManager).
    Robolectric.buildActivity(MainActivity.class).setup().get().navigationView.getMenu()
        .performIdentifierAction(R.id.nav_apps, 0);
    // Builds the screen from the intent the drawer action started, so it receives whatever that
    // intent carries.
    screen = Robolectric.buildActivity(CargarApps.class, shadowOf(app).getNextStartedActivity()).setup().get();
    web = shadowOf(screen.webView);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  static <T> T await(Supplier<T> what) throws InterruptedException {
    // Up to 100 rounds of 100 ms, about 10 s. The sleep in the update part runs only after a
    // failed check.
    for (int i = 0; i < 100; i++, Thread.sleep(100)) {
      shadowOf(Looper.getMainLooper()).idle();
      T t = what.get();
      // Null and Boolean.FALSE mean not yet; any other value, Boolean.TRUE included, ends the wait
      // and is returned.
      if (t != null && !Boolean.FALSE.equals(t)) return t;
    }
    throw new AssertionError("timed out");
  }

  Intent installer() throws InterruptedException {
    return await(() -> {
      // Each poll takes the next started activity off the queue and drops it unless it is an
      // ACTION_VIEW.
      Intent i = shadowOf(screen).getNextStartedActivity();
      return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
    });
  }

  void download(String url) {
    // Starts a download with the APK MIME type and a content length of 0, as the WebView would.
    web.getDownloadListener().onDownloadStart(url, "ua", null, "application/vnd.android.package-archive", 0);
  }

  @Test
  public void pageDownloadReachesInstaller() throws Exception {
    WebView view = screen.webView;
    assertEquals("https://downloads-portal.example/index.php", web.getLastLoadedUrl());
    assertTrue(view.getSettings().getJavaScriptEnabled() && view.getSettings().getDomStorageEnabled());
    View loader = screen.findViewById(R.id.progressBar2);
    // The spinner shows when a page starts loading and hides when it finishes.
    web.getWebViewClient().onPageStarted(view, APK, null);
    assertEquals(View.VISIBLE, loader.getVisibility());
    web.getWebViewClient().onPageFinished(view, APK);
    assertEquals(View.GONE, loader.getVisibility());
    assertTrue(screen.adContainer.getChildAt(0) instanceof AdView);

    // With install permission granted, the download goes straight to the installer.
    shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
    download(APK);
    Intent install = installer();
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The installer gets a FileProvider content URI for the file in the cache dir, not a file
    // path.
    assertEquals(URI, install.getDataString());
    assertEquals(50000, new File(screen.getCacheDir(), "demo.apk").length());
    assertEquals("100%", screen.progressText.getText().toString());
    assertEquals(View.GONE, screen.progressContainer.getVisibility());
  }

  @Test
  public void noInstallPermissionAsksThenRetriesOrSaysCancelled() throws Exception {
    // The first pass cancels in settings and expects the cancel toast. The second pass returns OK.
    for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
      shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(false);
      ShadowToast.reset();
      download(APK);
      AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
      // Reset so the next pass waits for its own dialog, not this one.
      ShadowAlertDialog.reset();
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      Intent settings;
      // Skips started activities without an action until the settings intent comes.
      do settings = shadowOf(screen).getNextStartedActivityForResult().intent; while (settings.getAction() == null);
      assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
      // The permission state is set to match the result before the result is delivered.
      shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(result == Activity.RESULT_OK);
      shadowOf(screen).receiveResult(settings, result, null);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(result != Activity.RESULT_OK, ShadowToast.showedToast("Instalación cancelada por el usuario."));
    }
    // After the OK pass, the installer opens with the content URI.
    assertEquals(URI, installer().getDataString());
  }

  @Test
  public void failedDownloadSaysSo() throws Exception {
    // No file is served at this path, so the download fails.
    download("https://downloads-portal.example/apps/missing.apk");
    await(() -> ShadowToast.showedToast("Error al descargar el archivo."));
    assertEquals(View.GONE, screen.progressContainer.getVisibility());
  }
}
