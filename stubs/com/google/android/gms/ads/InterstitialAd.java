package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Mobile Ads InterstitialAd (not served here): it never loads, so the callers' "not loaded"
 *  branches run. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
