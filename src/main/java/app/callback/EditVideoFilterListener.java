/*
 * Receives VideoFilterPanel events for the EditVideo screen; opening, closing and applying all do
 * nothing, and the stored screen is never read.
 */
package app.callback;

import com.minetec.statusmaker.activity.EditVideo;

import app.status.maker.panel.VideoFilterPanel;

public class EditVideoFilterListener implements VideoFilterPanel.VideoFilterPanelListener {

    public final EditVideo video;

    public EditVideoFilterListener(EditVideo video) {
        this.video = video;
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
