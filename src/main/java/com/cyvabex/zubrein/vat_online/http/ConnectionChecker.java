/*
 * Asks the ConnectivityManager for the current default network and reports true only when one
 * exists and is connected.
 */
package com.cyvabex.zubrein.vat_online.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device's active network is connected.
 */
public class ConnectionChecker {

    private Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
