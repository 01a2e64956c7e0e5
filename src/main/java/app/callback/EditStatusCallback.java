package app.callback;

import com.minetec.statusmaker.activity.EditStatus;

import app.status.maker.panel.VideoColorPanel;

/**
 * All three panel callbacks do nothing.
 */
public class EditStatusCallback implements VideoColorPanel.VideoColorPanelListener {
    public final EditStatus activity;

    public EditStatusCallback(EditStatus activity){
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
