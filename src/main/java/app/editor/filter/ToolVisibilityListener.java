/*
 * Signature-screen counterpart of ChoicesVisibilityListener. When the drawing view asks to hide
 * choices, it fades out the top bar, pen size seek bar and color pager through SignatureFragment's
 * fade helpers. It fades them back in when asked to show.
 */
package app.editor.filter;

import image.callbacks.TaskController;

public class ToolVisibilityListener implements TaskController {

    public final SignatureFragment fragment;

    @Override
    public void hideChoices() {

        SignatureFragment.fadeOutView(fragment, fragment.topLayout);
        SignatureFragment.fadeOutView(fragment, fragment.penSizeSeekBar);
        SignatureFragment.fadeOutView(fragment, fragment.viewPagerContainer);

    }

    @Override
    public void showChoices() {

        SignatureFragment.fadeInView(fragment, fragment.topLayout);
        SignatureFragment.fadeInView(fragment, fragment.penSizeSeekBar);
        SignatureFragment.fadeInView(fragment, fragment.viewPagerContainer);

    }

    public ToolVisibilityListener(final SignatureFragment f) {
        this.fragment = f;
    }
}
