/*
 * Checks the privacy screen: a WebView showing the policy page with JavaScript on, plus one banner
 * view, both torn down on destroy. Its WebViewClient keeps links on the policy host inside the
 * WebView and hands any other URL to an outside ACTION_VIEW intent.
 */
package com.cylatia.newtvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivacidadTest {
  @Test
  public void showsPolicyWithBannerAndReleasesThemOnDestroy() {
    ActivityController<Privacidad> controller = Robolectric.buildActivity(Privacidad.class).setup();
    Privacidad screen = controller.get();
    // Runs posted work so the banner has been added.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, screen.adView.getChildCount());
    WebView web = screen.webView;
    assertEquals("https://policy.example/privacy.html", shadowOf(web).getLastLoadedUrl());
    assertTrue(web.getSettings().getJavaScriptEnabled());
    controller.destroy();
    // Destroy removes the banner, detaches the WebView from its parent and destroys it.
    assertEquals(0, screen.adView.getChildCount());
    assertNull(web.getParent());
    assertTrue(shadowOf(web).wasDestroyCalled());
  }

  @Test
  public void policyLinksStayAndOthersOpenOutside() {
    Privacidad screen = Robolectric.buildActivity(Privacidad.class).setup().get();
    WebViewClient client = shadowOf(screen.webView).getWebViewClient();
    assertFalse(client.shouldOverrideUrlLoading(screen.webView, request("https://policy.example/terms.html")));
    assertNull(shadowOf(screen).getNextStartedActivity());
    // Both another host and a mailto link leave the app, and the intent carries the URL unchanged.
    for (String url : new String[] {"https://other.example/page", "mailto:info@policy.example"}) {
      assertTrue(client.shouldOverrideUrlLoading(screen.webView, request(url)));
      // Takes the intent off the queue so the next round sees only its own.
      Intent out = shadowOf(screen).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, out.getAction());
      assertEquals(url, out.getDataString());
    }
  }

  /**
   * Every method of this request answers with the parsed URL, which suits getUrl.
   */
  static WebResourceRequest request(String url) {
    return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
  }
}
