/*
 * Stand-in for Google's ads SDK (not served here, and an ad service is not rebuilt): a banner
 * slot that a layout can hold. No ad loads into it, so it stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
