package com.rentevan.meditation.music.mantra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Toast;

/**
 * Checks, when created, whether the active network reaches the internet, and tells the user with a
 * toast when it does not.
 */
public class InternetCheck {

    /**
     * The check is done in the constructor, so creating the object is enough and it need not be
     * kept.
     */
    public InternetCheck(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // No active network and a network without the internet capability both count as offline.
        if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
