/*
 * WebChromeClient for PlayerActivity: it mirrors the page's load progress on the activity's
 * progress bar and writes the page's console messages to the debug log.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cylatia.newtvapp.PlayerActivity;

/** Shows the page's load progress on PlayerActivity's bar and logs the page's console. */
public final class PlayerChromeClient extends WebChromeClient {
    public final PlayerActivity activity;

    public PlayerChromeClient(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar stays visible below 100 and is hidden at 100.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Log.d("WebViewConsole", message.message() + " -- " + message.sourceId() + ":" + message.lineNumber());
        // Returning true marks the message as handled by this client.
        return true;
    }
}
