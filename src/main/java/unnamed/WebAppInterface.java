package unnamed;

import android.webkit.JavascriptInterface;

import com.cylatia.newtvapp.MainActivity;

/** The portal page's bridge, bound as "Android". */
public final class WebAppInterface {
    private final MainActivity activity;

    public WebAppInterface(MainActivity activity) {
        this.activity = activity;
    }

    /** Plays a channel after a rewarded ad; player is "exoplayer" or "webview" (RewardCallback kind 5). */
    @JavascriptInterface
    public void playChannel(String url, String player) {
        // Set before the ad is shown; a later call overwrites the pending pair.
        activity.pendingUrl = url;
        activity.pendingPlayer = player;
        // The page calls in on a WebView thread; ads are shown from the UI thread
        activity.runOnUiThread(() -> AppGlobals.adManager.showRewardedAd(activity, new RewardCallback(activity, 5)));
    }
}
