/*
 * Runs one of three actions on a PlayerActivity's views, chosen by the action code fixed at
 * construction.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.cylatia.newtvapp.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerActionRunnable implements Runnable {
    public final int action;
    public final PlayerActivity activity;

    public PlayerActionRunnable(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 hides avisoPantalla, 1 reloads the WebView, and every other value hides the recovery
        // overlay.
        switch (action) {
            case 0:
                View view = activity.avisoPantalla;
                if (view != null) {
                    // GONE, so the layout also stops taking space.
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    // A null property was never assigned, so Intrinsics throws
                    // UninitializedPropertyAccessException naming it; throw null runs only if that
                    // call returns.
                    Intrinsics.throwUninitializedPropertyAccessException("avisoPantalla");
                    throw null;
                }
            case 1:
                WebView webView = activity.webView;
                if (webView != null) {
                    webView.reload();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            default:
                View overlay = activity.recoveryOverlay;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                    // errorShown is cleared together with hiding the overlay, so the flag stays in
                    // step with what is visible.
                    activity.errorShown = false;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recoveryOverlay");
                    throw null;
                }
        }
    }
}
