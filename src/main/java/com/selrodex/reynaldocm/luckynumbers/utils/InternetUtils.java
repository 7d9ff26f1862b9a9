/*
 * Reports connectivity by asking the context's ConnectivityManager for its active network.
 */
package com.selrodex.reynaldocm.luckynumbers.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {
    private final Context context;

    public InternetUtils(Context context) {
        this.context = context;
    }

    /** True when the device has a connected network. */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the manager gives null, so the null check must come first and
        // yields false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
