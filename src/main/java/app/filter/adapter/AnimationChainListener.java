/*
 * Chains the fades that follow a bounce from PhotoAdapter.animateBounce. When the scale-up starts,
 * the view fades in. When the scale-up ends, a fade-out starts, and its own start hook launches a
 * shrink on the same view.
 */
package app.filter.adapter;

import android.view.View;

import app.editor.core.animation.AnimationListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

public class AnimationChainListener implements AnimationListener {

    public final View view;

    public AnimationChainListener(PhotoAdapter adapter, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart() {
        final ViewAnimator animator = new ViewAnimator(AnimationType.ALPHA, 200, 20, 0, 1);
        animator.start(view);
    }

    @Override
    public void onAnimationEnd() {
        // Fade out again and shrink the view while it disappears
        final ViewAnimator animator = new ViewAnimator(AnimationType.ALPHA, 150, 12, 1, 0);
        animator.start(view);
        // The shrink is attached to the fade-out's start event, not its end event.
        animator.listener = new AnimationListener() {
            @Override
            public void onAnimationStart() {
                new ViewAnimator(AnimationType.SCALEXY, 200, 3, 1, 0.7f).start(view);
            }

            @Override
            public void onAnimationEnd() {

            }
        };
    }
}
