/*
 * Runs PlayerActivity on a stream page URL with a proxy ad manager that records banner loads.
 * Robolectric's WebView loads nothing, so the tests call the WebViewClient and WebChromeClient
 * callbacks by hand. They cover the loading notice and progress bar, the timed banner cycle and
 * its end on destroy, the request filter for ad hosts and keywords, main-frame navigation rules,
 * and error recovery with an overlay and a reload. Time advances only through the paused main
 * looper, so each idle call moves the activity's scheduled tasks forward.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.*;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import unnamed.AdProvider;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
  static final String STREAM = "https://stream.example/live/player.html";
  /**
   * Second argument of each loadBanner call, in call order; its size counts banner loads.
   */
  final List<Object> banners = new ArrayList<>();
  ActivityController<PlayerActivity> controller;
  PlayerActivity activity;
  WebView v;
  ShadowWebView web;
  WebViewClient client;

  @Before
  public void start() {
    // Every AdProvider method on this proxy returns null, and only loadBanner is recorded, so no
    // real ads load.
    AppGlobals.adManager = (AdProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AdProvider.class}, (p, m, a) -> {
          if (m.getName().equals("loadBanner")) banners.add(a[1]);
          return null;
        });
    controller = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("url", STREAM)).setup();
    activity = controller.get();
    v = activity.webView;
    web = shadowOf(v);
    client = web.getWebViewClient();
  }

  /**
   * Builds a request whose getUrl returns url and whose other methods all answer mainFrame, so
   * isForMainFrame reports it.
   */
  static WebResourceRequest request(String url, boolean mainFrame) {
    return (WebResourceRequest) Proxy.newProxyInstance(PlayerActivityTest.class.getClassLoader(),
        new Class<?>[] {WebResourceRequest.class},
        (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
  }

  /**
   * Simulates a full load of the stream page, start then finish.
   */
  void loaded() {
    client.onPageStarted(v, STREAM, null);
    client.onPageFinished(v, STREAM);
  }

  static void idle(Duration d) {
    shadowOf(Looper.getMainLooper()).idleFor(d);
  }

  @Test
  public void streamLoadsNoticeHidesOnLoadAndBannersToggleUntilDestroy() {
    assertEquals(STREAM, web.getLastLoadedUrl());
    assertTrue(v.getSettings().getJavaScriptEnabled());
    // The notice shows before the page has loaded.
    assertEquals(View.VISIBLE, activity.avisoPantalla.getVisibility());
    loaded();
    web.getWebChromeClient().onProgressChanged(v, 40);
    assertEquals(40, activity.progressBar.getProgress());
    assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    web.getWebChromeClient().onProgressChanged(v, 100);
    assertEquals(View.GONE, activity.progressBar.getVisibility());
    // A zero-length idle runs work that is already due, which hides the notice after the load.
    idle(Duration.ZERO);
    assertEquals(View.GONE, activity.avisoPantalla.getVisibility());

    // Five minutes in, the medium rectangle is shown and two banner loads have been requested,
    // without reloading the stream page.
    idle(Duration.ofMinutes(5));
    assertEquals(View.VISIBLE, activity.mediumRectangleContainer.getVisibility());
    assertEquals(2, banners.size());
    assertEquals(0, web.getReloadInvocations());
    // Just past ten minutes the adaptive banner is hidden.
    idle(Duration.ofMinutes(5).plusSeconds(2));
    assertEquals(View.GONE, activity.adaptiveBannerContainer.getVisibility());
    controller.destroy();
    // After destroy, ten more minutes request no further banners, so the scheduled cycle has
    // stopped.
    idle(Duration.ofMinutes(10));
    assertEquals(2, banners.size());
  }

  @Test
  public void filterBlocksAdHostsAndKeywordsAndKeepsNavigationOnStream() throws Exception {
    for (String blocked : new String[] {"https://pagead2.googlesyndication.com/x.js",
        "https://doubleclick.net/", "https://tr.kantarmedia.com/p", "https://cdn.example/ads/1.js",
        "https://cdn.example/popunder.js"}) {
      // These are sub-resource requests, so only the URL filter decides.
      WebResourceResponse r = client.shouldInterceptRequest(v, request(blocked, false));
      assertNotNull(blocked, r);
      // A blocked request gets a response with an empty body; a null response would let the
      // WebView fetch it normally.
      assertEquals(-1, r.getData().read());
    }
    assertNull(client.shouldInterceptRequest(v, request("https://stream.example/live/index.m3u8", false)));
    // A host that merely ends with a blocked name's letters passes, so matching is by domain, not
    // by substring.
    assertNull(client.shouldInterceptRequest(v, request("https://notdoubleclick.net/a.js", false)));
    // Main-frame navigation to this host is cancelled.
    assertTrue(client.shouldOverrideUrlLoading(v, request("https://chatmate.tv/promo", true)));
    assertFalse(client.shouldOverrideUrlLoading(v, request("https://stream.example/live/2.html", true)));
    // A sub-frame navigation is not overridden.
    assertFalse(client.shouldOverrideUrlLoading(v, request("https://player.example/embed", false)));
  }

  @Test
  public void mainFrameErrorShowsOverlayReloadsAndRecovers() {
    WebResourceError error = new WebResourceError() {
      public int getErrorCode() { return -2; }
      public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };
    // An error on a sub-resource does not show the overlay.
    client.onReceivedError(v, request(STREAM, false), error);
    assertEquals(View.GONE, activity.recoveryOverlay.getVisibility());
    client.onReceivedError(v, request(STREAM, true), error);
    client.onPageFinished(v, STREAM);
    // Two main-frame errors around a finished load still lead to a single reload, checked below.
    client.onReceivedError(v, request(STREAM, true), error);
    idle(Duration.ZERO);
    assertTrue(activity.errorShown);
    assertEquals(View.VISIBLE, activity.recoveryOverlay.getVisibility());
    assertTrue(activity.recoveryMessage.getText().toString().contains("ERR_NAME_NOT_RESOLVED"));
    assertEquals(View.VISIBLE, activity.avisoPantalla.getVisibility());
    assertEquals(1, web.getReloadInvocations());

    loaded();
    // Thirty-one seconds after a fresh load the error state clears, and the overlay and notice
    // hide.
    idle(Duration.ofSeconds(31));
    assertFalse(activity.errorShown);
    assertEquals(View.GONE, activity.recoveryOverlay.getVisibility());
    assertEquals(View.GONE, activity.avisoPantalla.getVisibility());
    // The notice text must not have switched to the message that begins with that word.
    assertFalse(activity.avisoText.getText().toString().startsWith("Demasiado"));
  }
}
