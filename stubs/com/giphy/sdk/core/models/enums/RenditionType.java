package com.giphy.sdk.core.models.enums;

/** Stand-in for the GIF picker SDK's renditions (not served here). */
public enum RenditionType {
    looping, fixedHeight
}
