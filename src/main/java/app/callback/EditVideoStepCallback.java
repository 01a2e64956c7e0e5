/*
 * A TextPanel listener holding an EditVideo activity; its open, close and apply callbacks have
 * empty bodies, so panel events change nothing here.
 */
package app.callback;

import com.minetec.statusmaker.activity.EditVideo;

import app.panel.TextPanel;

public class EditVideoStepCallback implements TextPanel.TextPanelListener {
    public final EditVideo activity;

    public EditVideoStepCallback(EditVideo activity){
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
