/*
 * Reports whether the active network declares internet access, by reading its capabilities from
 * the system connectivity service in one stateless static method.
 */
package com.galvania.yc.driver.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

public class NetworkManager {

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no active network or unknown capabilities, capabilities stays null and the
            // method falls through to the final false.
            capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {

                    return true;
                }
            }
        }

        return false;
    }
}
