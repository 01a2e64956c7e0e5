package com.giphy.sdk.ui;

/** Stand-in for the GIF picker SDK's content types (not served here). */
public enum GPHContentType {
    sticker, text, emoji
}
