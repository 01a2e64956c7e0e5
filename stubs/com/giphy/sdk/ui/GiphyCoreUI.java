package com.giphy.sdk.ui;

import android.content.Context;

/** Stand-in for the GIF picker SDK's entry point (not served here): there is no key to configure. */
public class GiphyCoreUI {
    public static final GiphyCoreUI INSTANCE = new GiphyCoreUI();

    public void configure(Context context, String apiKey) {
    }
}
