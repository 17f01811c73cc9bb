/*
 * Keeps WebView navigation to one host inside the view and hands any other link to an outside app
 * through ACTION_VIEW.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Kind 1, the privacy page: links on the policy site stay here, the rest open outside. */
public final class ActivityWebViewClient extends WebViewClient {
    private final Activity activity;

    /**
     * kind is accepted but not stored; only the activity is kept.
     */
    public ActivityWebViewClient(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // Returning false lets the WebView load the page itself; a URI with no host fails the
        // equals test and goes outside.
        if ("policy.example".equals(url.getHost())) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
        } catch (ActivityNotFoundException ignored) {
        }
        // Returns true even when no app could open the link, so the WebView never loads it.
        return true;
    }
}
