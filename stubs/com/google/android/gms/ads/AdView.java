/*
 * Stand-in for com.google.android.gms.ads.AdView: the ad service is not rebuilt here. A plain
 * view that takes loadAd and then shows a grey banner in place of the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }
}
