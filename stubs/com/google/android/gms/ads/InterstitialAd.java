/*
 * Stand-in for the ad SDK's interstitial ad, not the SDK itself: no ad is fetched or drawn. loadAd
 * makes an ad ready, isLoaded() says whether one is ready, and show() shows it, which uses it up
 * and tells the listener at once that it has closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        ready = true;
    }

    public boolean isLoaded() {
        return ready;
    }

    public void show() {
        ready = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
