// Stand-in for Audience Network settings: holds only the test switch that makes loads fill.
package com.facebook.ads;

public class AdSettings {
    // Test switch (nothing in the app sets it): true makes banners and interstitials load; default false (no fill).
    public static boolean fill;
}
