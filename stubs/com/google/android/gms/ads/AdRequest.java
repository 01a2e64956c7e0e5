package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads AdRequest (not served here): an empty request; no ad is ever loaded. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
