/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves. It only
 * carries the request agent that the app sets, for the log lines of AdView and InterstitialAd.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    final String requestAgent;

    private AdRequest(Builder builder) {
        requestAgent = builder.requestAgent;
    }

    public static final class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
