// Stand-in for AdMob's InterstitialAd: load reports no fill unless MobileAds.fill; show() reports shown then dismissed; nothing is displayed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd() {}

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * Requests nothing: posts no fill, or a new ad if MobileAds.fill was set at this call.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback cb) {
        boolean fill = MobileAds.fill;
        post(() -> {
            if (fill) cb.onAdLoaded(new InterstitialAd());
            else cb.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }

    public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }

    public void show(Activity activity) {
        boolean again = shown;
        shown = true;
        post(() -> {
            FullScreenContentCallback c = callback;
            if (c == null) return;
            if (again) {
                c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            // No ad appears; shown and dismissed fire back to back.
            c.onAdShowedFullScreenContent();
            c.onAdDismissedFullScreenContent();
        });
    }
}
