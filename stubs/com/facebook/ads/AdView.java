// Stand-in for Audience Network's banner AdView: an empty FrameLayout; loadAd reports onError "No fill" (onAdLoaded if AdSettings.fill) on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) { super(context); }

    public Config buildLoadAdConfig() { return new Config(); }

    public void loadAd(Config config) {
        boolean fill = AdSettings.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = config.listener;
            if (destroyed || l == null) return;
            if (fill) l.onAdLoaded(this); else l.onError(this, new AdError(1001, "No fill"));
        });
    }

    public void destroy() { destroyed = true; }

    public static class Config {
        AdListener listener;

        public Config withAdListener(AdListener l) { listener = l; return this; }

        public Config build() { return this; }
    }
}
