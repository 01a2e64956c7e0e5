package com.google.android.gms.ads.initialization;

/** Stand-in for the Mobile Ads initialization listener (not served here). */
public interface OnInitializationCompleteListener {
    /**
     * Takes Object here, unlike the library's InitializationStatus parameter.
     */
    void onInitializationComplete(Object status);
}
