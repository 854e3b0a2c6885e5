// Stand-in for Audience Network's AdSize: only the 50 dp banner height.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    private final int height;

    private AdSize(int height) { this.height = height; }

    public int getHeight() { return height; }
}
