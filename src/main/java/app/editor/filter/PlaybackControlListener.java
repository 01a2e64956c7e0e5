/*
 * Fades the owner ChiselFragment's top bar, seek bar and color container in together when choices
 * should show, and out together when they should hide, using the fragment's static fadeIn and
 * fadeOut helpers.
 */
package app.editor.filter;

import image.callbacks.TaskController;

public class PlaybackControlListener implements TaskController {
    public final ChiselFragment owner;

    public PlaybackControlListener(ChiselFragment owner) {
        this.owner = owner;
    }

    @Override
    public void showChoices() {
        ChiselFragment.fadeIn(owner, owner.topBar);
        ChiselFragment.fadeIn(owner, owner.seekBar);
        ChiselFragment.fadeIn(owner, owner.colorContainer);
    }

    @Override
    public void hideChoices() {
        ChiselFragment.fadeOut(owner, owner.topBar);
        ChiselFragment.fadeOut(owner, owner.seekBar);
        ChiselFragment.fadeOut(owner, owner.colorContainer);
    }
}
