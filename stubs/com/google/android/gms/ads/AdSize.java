package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Mobile Ads AdSize (not served here): the adaptive banner size, which nothing reads. */
public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
