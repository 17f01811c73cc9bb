/*
 * Tests of ExoPlayerActivity. A direct HLS url builds a buffering player at once, with the HLS
 * MIME type and the spinner showing. Lifecycle stop releases the player, and start builds a new
 * one for the same url. A token url is first resolved through a redirect from the stub server;
 * until then there is no player, and on failure a toast shows. waitFor polls for up to 10 s of
 * real time while idling the looper, and leaves the checks to its callers.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.PlaybackListener;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {
  static final String HLS = "https://stream.example/live/index.m3u8";
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  StubServer server;

  @After
  public void stopServer() {
    if (server != null) server.stop();
  }

  static ActivityController<ExoPlayerActivity> open(String url) {
    // setup runs the activity through create, start and resume, with the stream in the "url"
    // extra.
    return Robolectric.buildActivity(ExoPlayerActivity.class, new Intent().putExtra("url", url)).setup();
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Returns on timeout without failing, so the assert that follows reports the problem.
    for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  @Test
  public void directHlsUrlPlaysWithSpinnerAndStopStartRebuilds() {
    ActivityController<ExoPlayerActivity> controller = open(HLS);
    ExoPlayerActivity activity = controller.get();
    ExoPlayer player = activity.player;
    MediaItem.LocalConfiguration item = player.getCurrentMediaItem().localConfiguration;
    assertEquals(Uri.parse(HLS), item.uri);
    assertEquals("application/x-mpegURL", item.mimeType);
    assertSame(player, activity.playerView.getPlayer());
    // Nothing is served for this url, so the player stays in buffering.
    assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
    assertTrue(player.getPlayWhenReady());
    assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    // Drives a listener by hand with STATE_READY to show the ready state hides the spinner.
    new PlaybackListener(player, activity).onPlaybackStateChanged(Player.STATE_READY);
    assertEquals(View.GONE, activity.progressBar.getVisibility());

    // Pausing clears playWhenReady but keeps the same player.
    controller.pause();
    assertFalse(player.getPlayWhenReady());
    // Stopping releases the player and nulls the field. Start then builds a fresh one.
    controller.stop();
    assertNull(activity.player);
    controller.start();
    assertNotNull(activity.player);
    // The new player is another instance with the same url.
    assertNotSame(player, activity.player);
    assertEquals(Uri.parse(HLS), activity.player.getCurrentMediaItem().localConfiguration.uri);
  }

  @Test
  public void tokenUrlResolvesThroughRedirectOrReportsFailure() throws Exception {
    Path root = dir.getRoot().toPath();
    // The .redirect file holds the HLS url that the token path redirects to.
    Files.writeString(Files.createDirectories(root.resolve("tv.alwaysdata.net/token")).resolve("abc.redirect"), HLS);
    Files.writeString(Files.createDirectories(root.resolve("stream.example/live")).resolve("index.m3u8"), "#EXTM3U\n");
    server = StubServer.start(root);

    // No files are served for this host, so resolving fails: a toast shows, the spinner hides and
    // no player is built.
    ExoPlayerActivity failed = open("https://gone.alwaysdata.net/token/abc").get();
    waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals("No se pudo cargar la transmisión", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, failed.progressBar.getVisibility());
    assertNull(failed.player);

    ExoPlayerActivity resolved = open("https://tv.alwaysdata.net/token/abc").get();
    // Right after start the token is still resolving: no player yet, and the spinner shows.
    assertNull(resolved.player);
    assertEquals(View.VISIBLE, resolved.progressBar.getVisibility());
    waitFor(() -> resolved.player != null);
    assertEquals(Uri.parse(HLS), resolved.player.getCurrentMediaItem().localConfiguration.uri);
  }
}
