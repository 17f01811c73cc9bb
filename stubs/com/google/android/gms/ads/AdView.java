// Stand-in for Google Mobile Ads' AdView: a banner that loads when it has an ad unit id and a size, showing a plain placeholder (no ad is fetched).
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cylatia.newtvapp.R;

public final class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        adUnitId = a.getString(R.styleable.AdsAttrs_adUnitId);
        String size = a.getString(R.styleable.AdsAttrs_adSize);
        a.recycle();
        // Only these two size names are read from XML; any other leaves the size null, although
        // the SDK also accepts its other named sizes.
        adSize = "LARGE_BANNER".equals(size) ? AdSize.LARGE_BANNER
                : "MEDIUM_RECTANGLE".equals(size) ? AdSize.MEDIUM_RECTANGLE : null;
    }

    /**
     * Can be reset here at any time, while the Google Mobile Ads AdView throws if the ad unit id
     * is set a second time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                if (listener != null) listener.onAdFailedToLoad(new LoadAdError(
                        AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad size and ad unit ID must be set before loadAd is called."));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(placeholder, new LayoutParams(Math.round(adSize.getWidth() * density),
                    Math.round(adSize.getHeight() * density)));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
