/*
 * Reports whether the device is online at the moment of the call, judged from the system
 * ConnectivityManager's active network. It is a static helper whose private constructor keeps it
 * from being instantiated.
 */
package com.solnorio.quakesecretsguide.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection now. The screens only use it to warn that
 * images may not load.
 */
public final class ConnectionChecker {

    private ConnectionChecker() {
    }

    public static boolean isConnected(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means no connection at all.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // An active network that is not yet connected, for example one still connecting, also
        // counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
