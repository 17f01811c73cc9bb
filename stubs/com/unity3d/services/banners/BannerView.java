// Stand-in for Unity Ads' BannerView: loads once Unity Ads is initialized, showing a plain placeholder (no ad is fetched); events arrive posted to the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public final class BannerView extends RelativeLayout {
    private final UnityBannerSize size;
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView banner);

        void onBannerFailedToLoad(BannerView banner, BannerErrorInfo error);
    }

    /**
     * The placement id is not stored, so any placement loads the same placeholder, where the Unity
     * Ads SDK loads the ad for that placement.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!UnityAds.isInitialized()) {
                if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("UnityAds is not initialized"));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(placeholder, new LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
            if (listener != null) listener.onBannerLoaded(this);
        });
    }
}
