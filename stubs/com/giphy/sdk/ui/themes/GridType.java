package com.giphy.sdk.ui.themes;

/** Stand-in for the GIF picker SDK's grid types (not served here). */
public enum GridType {
    waterfall
}
