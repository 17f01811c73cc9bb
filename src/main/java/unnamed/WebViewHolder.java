/*
 * A mutable slot for one WebView, which may be null.
 */
package unnamed;

import android.webkit.WebView;

public class WebViewHolder {
    public WebView webView;
}
