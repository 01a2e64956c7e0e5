package com.giphy.sdk.core.models.enums;

/** Stand-in for the GIF picker SDK's content ratings (not served here). */
public enum RatingType {
    r
}
