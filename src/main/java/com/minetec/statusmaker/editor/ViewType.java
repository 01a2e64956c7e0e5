package com.minetec.statusmaker.editor;

/** Kinds of overlay layout {@link OverlayManager#getLayout(ViewType)} builds. */
public enum ViewType {
    /**
     * The only kind; getLayout builds the same frame for it.
     */
    DOODLE
}
