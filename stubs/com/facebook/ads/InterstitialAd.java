// Stand-in for Audience Network's InterstitialAd: loads report onError "No fill" unless AdSettings.fill; show() reports displayed then dismissed; nothing is displayed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {}

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public Config buildLoadAdConfig() { return new Config(); }

    public void loadAd(Config config) {
        boolean fill = AdSettings.fill;
        listener = config.listener;
        post(() -> {
            if (destroyed) return;
            loaded = fill;
            InterstitialAdListener l = listener;
            if (l == null) return;
            if (fill) l.onAdLoaded(this); else l.onError(this, new AdError(1001, "No fill"));
        });
    }

    public boolean isAdLoaded() { return loaded; }

    public boolean isAdInvalidated() { return destroyed; }

    /**
     * show() in this stub calls onInterstitialDisplayed and then onInterstitialDismissed at once
     * and displays nothing, unlike Audience Network, which dismisses only after the user closes
     * the shown ad.
     */
    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        post(() -> {
            InterstitialAdListener l = listener;
            if (l == null) return;
            l.onInterstitialDisplayed(this);
            l.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() { destroyed = true; loaded = false; }

    public static class Config {
        InterstitialAdListener listener;

        public Config withAdListener(InterstitialAdListener l) { listener = l; return this; }

        public Config build() { return this; }
    }
}
