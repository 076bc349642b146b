/*
 * Stand-in for a part of the Google Mobile Ads SDK (play-services-ads), which no registry here
 * serves. It never serves an ad: every load fails with a no-fill error through its callback.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** How every load of this stand-in ends. */
    public static <AdT> void failNoFill(AdLoadCallback<AdT> callback) {
        callback.onAdFailedToLoad(LoadAdError.noFill());
    }
}
