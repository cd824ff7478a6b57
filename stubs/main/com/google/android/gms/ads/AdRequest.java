/*
 * Stand-in for Google's ads SDK (not served here, and an ad service is not rebuilt): an ad
 * request that no ad ever answers.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
