/*
 * Stand-in for the Google Mobile Ads SDK's banner view. It is inflated from the layouts as a
 * plain, empty View and fetches nothing: loadAd only writes a log line of what was asked.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    static final String TAG = "Ads";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner loadAd, request agent " + request.requestAgent);
    }
}
