package com.giphy.sdk.core.models;

/** Stand-in for the GIF picker SDK's media model (not served here): the id of a GIF on the GIF host. */
public class Media {
    private final String id;

    public Media(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
