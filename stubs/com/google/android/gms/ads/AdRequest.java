/*
 * Stand-in for the ad SDK's ad request, not the SDK itself: it only lets the game's code build and
 * run. It carries nothing, since the stand-in InterstitialAd fetches no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Names a test device; the stand-in has no device to serve, so the id is not kept. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
