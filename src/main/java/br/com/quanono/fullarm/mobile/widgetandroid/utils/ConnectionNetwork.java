/*
 * Reports whether the device has an active network that is both available and connected, using the
 * NetworkInfo API.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionNetwork {
    public boolean check(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network returns false before isAvailable is reached.
        if ((connectivityManager.getActiveNetworkInfo() != null) && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
