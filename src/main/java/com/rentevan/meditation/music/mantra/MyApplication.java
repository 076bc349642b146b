/*
 * Process-wide application object that sets up ads and networking before any activity runs.
 * onCreate saves the instance for the static getInstance(), starts MobileAds and creates one
 * AppOpenManager. The two show methods hand their activity and listener to that manager. A Volley
 * queue is created only when first requested, and requests added without a tag get the class name
 * as their tag. isNetworkAvailable checks the active network with the API that fits the device's
 * Android version.
 */
package com.rentevan.meditation.music.mantra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();
    private RequestQueue mRequestQueue;
    private static MyApplication mInstance;
    private static AppOpenManager appOpenManager;

    /**
     * Public static flags with starting values; nothing in this class reads or writes them.
     */
    public static boolean isAdsSplash = true;
    public static boolean isAdsLastShow = false;
    public static boolean isShowingAppOpen = true;

    /**
     * Returns null until onCreate has run, because the instance is only assigned there.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty covers both null and "", so either falls back to TAG, and
        // cancelPendingRequests(TAG) will then cancel such requests too.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, the earliest hook, so classes from the secondary dex
        // files can load before onCreate runs.
        MultiDex.install(this);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, the queue was never built, so there is nothing to cancel
        // and the call does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }

    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        try {
            // On API 23 and newer, reports true only when the active network advertises internet
            // capability; a null active network gives null capabilities and so false. Older
            // versions use NetworkInfo. Any exception prints its stack trace and returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                connected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                return connected;
            } else {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    public interface OnShowAdCompleteListener {

        public void onShowAdComplete();
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // set the default tag
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Routes to the manager's splash variant, while showAdIfHomeAvailable below routes to its
     * plain showAdIfAvailable; both need onCreate to have run first, since appOpenManager is set
     * there.
     */
    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull final MyApplication.OnShowAdCompleteListener listener) {

        appOpenManager.showAdIfSplashAvailable(activity, listener);
    }

    public void showAdIfHomeAvailable(@NonNull final Activity activity, @NonNull final MyApplication.OnShowAdCompleteListener listener) {

        appOpenManager.showAdIfAvailable(activity, listener);
    }
}
