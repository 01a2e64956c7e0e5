/*
 * Replays the owner's chisel view drawing from the beginning each time an animation starts,
 * resetting it before replay; the end callback does nothing.
 */
package app.editor.filter;

import app.editor.core.animation.AnimationListener;

public class ReplayListener implements AnimationListener {
    public final ChiselFragment owner;

    public ReplayListener(ChiselFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart() {
        owner.chiselView.reset();
        owner.chiselView.replay();
    }

    @Override
    public void onAnimationEnd() {
    }
}
