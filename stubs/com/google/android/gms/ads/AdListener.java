/*
 * Stand-in for the ad SDK's ad listener, not the SDK itself: onAdClosed() is told that the shown ad has
 * closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public abstract void onAdClosed();
}
