/*
 * Receives FilterPanel events for the EditStatus screen; opening, closing and applying all do
 * nothing, and the stored activity is never read.
 */
package app.callback;

import com.minetec.statusmaker.activity.EditStatus;

import app.panel.FilterPanel;

public class EditStatusColorListener implements FilterPanel.FilterPanelListener {

    public final EditStatus activity;

    public EditStatusColorListener(EditStatus activity) {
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
