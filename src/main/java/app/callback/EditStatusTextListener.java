/*
 * Receives TextPanel events for the EditStatus screen; opening, closing and applying all do
 * nothing, and the stored activity is never read.
 */
package app.callback;

import com.minetec.statusmaker.activity.EditStatus;

import app.panel.TextPanel;

public class EditStatusTextListener implements TextPanel.TextPanelListener {

    public final EditStatus activity;

    public EditStatusTextListener(EditStatus activity) {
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
