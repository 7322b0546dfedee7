/*
 * Stand-in for com.google.android.gms.ads.AdRequest: the ad service is not rebuilt here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
