/*
 * A WebViewClient for PlayerActivity that answers blocked requests with an empty body and refuses
 * main-frame navigation off the stream's host. It also drives the activity's recovery overlay. The
 * loadFailed flag links the callbacks: onPageStarted clears it, and onReceivedError sets it for
 * main-frame errors and starts a single reload. onPageFinished clears recovering and posts
 * PlayerActionRunnable kind 0 only when the load did not fail. It posts kind 2 as well when an
 * error was shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylatia.newtvapp.PlayerActivity;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Set;

/** PlayerActivity's client: blocks ad and tracker requests and keeps the WebView on the stream. */
public final class FilteringWebViewClient extends WebViewClient {
    public final Set<String> blockedDomains;
    public final List<String> blockedKeywords;
    public final String streamUrl;
    public final PlayerActivity activity;
    public boolean loadFailed;

    public FilteringWebViewClient(Set<String> blockedDomains, List<String> blockedKeywords, String streamUrl,
            PlayerActivity activity) {
        this.blockedDomains = blockedDomains;
        this.blockedKeywords = blockedKeywords;
        this.streamUrl = streamUrl;
        this.activity = activity;
    }

    /**
     * Only the host is lower-cased, so domain entries must be lower case to match, and keywords
     * match the full URL case-sensitively. Example: entry "ads.com" blocks ads.com and x.ads.com
     * but not badads.com. Entry "doubleclick" blocks any host containing that text.
     */
    public boolean isBlocked(Uri uri) {
        String host = uri.getHost();
        // A URL with no host skips the domain check but is still tested against the keywords.
        if (host != null) {
            host = host.toLowerCase();
            for (String domain : blockedDomains) {
                // An entry without a top-level domain matches anywhere in the host.
                if (domain.indexOf('.') < 0 ? host.contains(domain)
                        : host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        }
        String url = uri.toString();
        for (String keyword : blockedKeywords) {
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (isBlocked(request.getUrl())) {
            // The blocked resource gets an empty text response in place of its real content.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Top-level navigations leaving the stream's host (ad redirects, pop-ups) are refused.
        if (!request.isForMainFrame()) {
            // Subframe navigations are left to the WebView's default handling.
            return false;
        }
        String host = request.getUrl().getHost();
        // Returning true cancels the navigation, so a main-frame URL with no host is refused as
        // well. The stream's host is parsed again on each call.
        return host == null || !host.equals(Uri.parse(streamUrl).getHost());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset for each load, so a later successful reload is not treated as failed.
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A failed load also finishes; only a loaded page ends the recovery and hides the notices.
        if (loadFailed) {
            return;
        }
        activity.recovering = false;
        // Both actions are posted to the activity's handler instead of being run inside this
        // callback.
        activity.handler.post(new PlayerActionRunnable(activity, 0));
        if (activity.errorShown) {
            activity.handler.post(new PlayerActionRunnable(activity, 2));
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) {
            // Subresource errors, such as a blocked ad, do not mark the page as failed.
            return;
        }
        loadFailed = true;
        // One recovery at a time: the overlay stays until a reload loads the page.
        if (!activity.errorShown) {
            activity.errorShown = true;
            activity.recoveryMessage.setText("Error de conexión: " + error.getDescription() + "\nReconectando…");
            activity.recoveryOverlay.setVisibility(View.VISIBLE);
            // While errorShown is set, further errors only set loadFailed and start no second
            // reload.
            activity.reloadWebView();
        }
    }
}
