/*
 * Loads an app-open ad through the Google Mobile Ads SDK and shows it over a given activity,
 * telling a MyApplication.OnShowAdCompleteListener when that step is over. Both public entry
 * points go through loadAndShow, so a splash request and a later one behave the same: nothing is
 * cached, each call loads anew and shows the ad the moment it arrives.
 */
package com.rentevan.meditation.music.mantra;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads and shows app-open ads for MyApplication. The listener's onShowAdComplete is called once
 * the ad is closed, or at once when no ad can be loaded or shown.
 */
public class AppOpenManager {

    private static final String TAG = AppOpenManager.class.getSimpleName();
    /**
     * Supplies the context for the load and for reading the ad unit string, so only the show step
     * needs the activity.
     */
    private final MyApplication myApplication;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
    }

    public void showAdIfSplashAvailable(@NonNull Activity activity, @NonNull MyApplication.OnShowAdCompleteListener listener) {
        loadAndShow(activity, listener);
    }

    public void showAdIfAvailable(@NonNull Activity activity, @NonNull MyApplication.OnShowAdCompleteListener listener) {
        loadAndShow(activity, listener);
    }

    /**
     * The listener is reached from whichever of the three SDK callbacks fires; MainScreenTest
     * counts one call per request.
     */
    private void loadAndShow(final Activity activity, final MyApplication.OnShowAdCompleteListener listener) {
        AppOpenAd.load(myApplication, myApplication.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onShowAdComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                listener.onShowAdComplete();
                            }
                        });
                        // Shown straight away over the activity passed in, with the content
                        // callback already attached.
                        appOpenAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load is only logged; the listener still runs so the caller can
                        // go on.
                        Log.d(TAG, "App-open ad not loaded: " + loadAdError);
                        listener.onShowAdComplete();
                    }
                });
    }
}
