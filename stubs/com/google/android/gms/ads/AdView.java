// Stand-in for AdMob's AdView: an empty FrameLayout; loadAd reports no fill (or onAdLoaded if MobileAds.fill) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) { super(context); }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize size) { adSize = size; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener l) { adListener = l; }

    /**
     * Skips AdMob's check that ad size and unit ID are set; fetches nothing, just posts no fill or
     * onAdLoaded.
     */
    public void loadAd(AdRequest request) {
        boolean fill = MobileAds.fill;
        MobileAds.post(() -> {
            AdListener l = adListener;
            if (destroyed || l == null) return;
            if (fill) l.onAdLoaded(); else l.onAdFailedToLoad(MobileAds.noFill());
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() { destroyed = true; }
}
