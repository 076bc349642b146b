/*
 * Stand-in for a part of the Google Mobile Ads SDK (play-services-ads), which no registry here
 * serves. It never serves an ad: every load fails with a no-fill error through its callback.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /** 320 x 50 dp; nothing is drawn, so the stand-in keeps no size. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
