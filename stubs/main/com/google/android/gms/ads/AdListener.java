/*
 * Stand-in for Google's ads SDK (not served here, and an ad service is not rebuilt): the ad
 * callbacks, never called because no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
