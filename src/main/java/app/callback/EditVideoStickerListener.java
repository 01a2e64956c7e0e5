/*
 * Listens to the doodle panel for the video editor, but open, close and apply all do nothing.
 */
package app.callback;

import com.minetec.statusmaker.activity.EditVideo;

import app.sticker.DoodlePanel;

public class EditVideoStickerListener implements DoodlePanel.DoodlePanelListener {
    /**
     * Kept for the activity, though no handler reads it.
     */
    public final EditVideo activity;

    public EditVideoStickerListener(EditVideo activity){
        this.activity = activity;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onApply() {

    }
}
