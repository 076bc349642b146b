/*
 * Loads the app's full-screen interstitial and its banner ad through the Google Mobile Ads SDK,
 * with one shared object handed out by getInstance. showInterstitialAds starts a new load on every
 * call and shows the ad as soon as it arrives, so the caller's next step runs from inside the
 * SDK's callbacks rather than when the method returns. loadBanner builds a fresh banner view, puts
 * it in the given layout and only then requests its ad.
 */
package com.rentevan.meditation.music.mantra;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads the app's interstitial and banner ads. The interstitial always hands on to its callback,
 * whether the ad is closed, fails to show or never loads, so the screen behind it still opens.
 */
public class AdMobLoadAds {

    private static final String TAG = AdMobLoadAds.class.getSimpleName();
    /**
     * Created lazily on first use; getInstance is synchronized, so two threads cannot each build
     * their own.
     */
    private static AdMobLoadAds instance;

    /**
     * Run once the interstitial step is over; it carries no result, so the caller cannot tell
     * whether an ad was actually seen.
     */
    public interface MyCallback {
        void callbackCall();
    }

    public static synchronized AdMobLoadAds getInstance() {
        if (instance == null) {
            instance = new AdMobLoadAds();
        }
        return instance;
    }

    public void showInterstitialAds(final Activity activity, final MyCallback callback) {
        // Nothing is cached between calls: each call pays for a full network load before anything
        // shows.
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Set before show is called, so a dismissal or a failure to show already
                        // has a handler that passes control on.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                callback.callbackCall();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                callback.callbackCall();
                            }
                        });
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "Interstitial not loaded: " + loadAdError);
                        // Logged at debug level only; the user sees no error, just the next
                        // screen.
                        callback.callbackCall();
                    }
                });
    }

    /**
     * Replaces whatever the layout held with a new banner, so each resume leaves a single banner.
     */
    public void loadBanner(Activity activity, LinearLayout bannerLayout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // Clearing before adding is what leaves one child; PlayerTest checks for exactly one
        // AdView after a pause and resume.
        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);
        // Size and ad unit id are set first, since the SDK refuses to load an AdView that lacks
        // either.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
