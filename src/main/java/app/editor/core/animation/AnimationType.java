package app.editor.core.animation;

/** The view property a {@link ViewAnimator} moves. */
public enum AnimationType {
    /**
     * SCALEXY drives scaleX and scaleY together with one value.
     */
    ALPHA, SCALEXY, TRANSLATEX, TRANSLATEY
}
