// Stand-in for AdMob (play-services-ads): no ad network; initialize only reports completion on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    // Test switch (nothing in the app sets it): true makes banners report onAdLoaded and interstitials load.
    public static boolean fill;

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static LoadAdError noFill() { return new LoadAdError(3, "No fill.", "com.google.android.gms.ads"); }

    public static void initialize(Context context, OnInitializationCompleteListener l) {
        post(() -> { if (l != null) l.onInitializationComplete(new InitializationStatus() {}); });
    }
}
