/*
 * Stand-in for a part of the Google Mobile Ads SDK (play-services-ads), which no registry here
 * serves. It never serves an ad: every load fails with a no-fill error through its callback.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
