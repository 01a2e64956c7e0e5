package app.editor.core.animation;

/** Told by {@link ViewAnimator} when the motion begins and when it comes to rest. */
public interface AnimationListener {

    /**
     * Runs on the main looper, just after the spring has started moving.
     */
    void onAnimationStart();

    /**
     * Also called when the spring is cancelled, because the end flag is not checked.
     */
    void onAnimationEnd();
}
