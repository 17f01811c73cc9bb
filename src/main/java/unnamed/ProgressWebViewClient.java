package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylatia.newtvapp.MainActivity;

/**
 * Hides the loading views once a page has loaded. The portal form hides MainActivity's progress
 * bar and text; kind 0 (CargarApps) also shows its loader whenever a page starts.
 */
public final class ProgressWebViewClient extends WebViewClient {
    private final View progressBar;
    private final View progressText;
    private final boolean showOnStart;

    /**
     * activity is not stored, and this form never shows the bar when a page starts.
     */
    public ProgressWebViewClient(View progressBar, View progressText, MainActivity activity) {
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.showOnStart = false;
    }

    /**
     * kind is not stored; only this form shows the loader when a page starts.
     */
    public ProgressWebViewClient(View loader, int kind) {
        this.progressBar = loader;
        this.progressText = null;
        this.showOnStart = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (showOnStart) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        // This is null in the loader form, which has no text view.
        if (progressText != null) progressText.setVisibility(View.GONE);
    }
}
