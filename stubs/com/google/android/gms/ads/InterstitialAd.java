/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. No network: loadAd and show only write a
 * log line of what was asked, and isLoaded() is true once loadAd was called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i(AdView.TAG, "interstitial loadAd " + adUnitId + ", request agent " + request.requestAgent);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(AdView.TAG, "interstitial show " + adUnitId);
    }
}
