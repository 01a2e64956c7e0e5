/*
 * Fades the glow brush screen's top bar, size seek bar and color pager out when the drawing view
 * asks to hide choices, and back in when it asks to show them. Both methods need the fragment's
 * views to be bound already in onCreateView.
 */
package app.editor.filter;

import image.callbacks.TaskController;

public class ChoicesVisibilityListener implements TaskController {

    public final GlowBrushFragment fragment;

    @Override
    public void hideChoices() {

        GlowBrushFragment.fadeOut(fragment, fragment.topLayout);
        GlowBrushFragment.fadeOut(fragment, fragment.seekBar);
        GlowBrushFragment.fadeOut(fragment, fragment.viewPagerContainer);

    }

    @Override
    public void showChoices() {

        GlowBrushFragment.fadeIn(fragment, fragment.topLayout);
        GlowBrushFragment.fadeIn(fragment, fragment.seekBar);
        GlowBrushFragment.fadeIn(fragment, fragment.viewPagerContainer);

    }

    public ChoicesVisibilityListener(final GlowBrushFragment f) {
        this.fragment = f;
    }
}
