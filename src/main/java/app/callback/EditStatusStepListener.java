/*
 * A VideoFilterPanel listener holding an EditStatus activity; its open, close and apply callbacks
 * have empty bodies, so panel events change nothing here.
 */
package app.callback;

import com.minetec.statusmaker.activity.EditStatus;

import app.status.maker.panel.VideoFilterPanel;

public class EditStatusStepListener implements VideoFilterPanel.VideoFilterPanelListener {
    public final EditStatus activity;

    public EditStatusStepListener(EditStatus activity){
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
