/*
 * Stand-in for a part of the Google Mobile Ads SDK (play-services-ads), which no registry here
 * serves. It never serves an ad: every load fails with a no-fill error through its callback.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The SDK's error code 3: the request got no ad back. */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
