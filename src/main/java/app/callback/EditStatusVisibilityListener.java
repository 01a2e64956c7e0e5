/*
 * Drag callbacks that only toggle visibility on the EditStatus screen. Starting a drag hides the
 * choices bar and shows the delete area when startTimer is true. Ending a drag hides the delete
 * area and brings the choices bar back unless text is selected. Removal and delete-area hovering
 * do nothing.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.activity.EditStatus;

import image.callbacks.PreviewCallback;

public class EditStatusVisibilityListener implements PreviewCallback {

    public final EditStatus activity;

    public EditStatusVisibilityListener(EditStatus activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStarted(boolean startTimer) {
        activity.choices.setVisibility(View.GONE);
        if (startTimer) {
            activity.deleteView.setVisibility(View.VISIBLE);
        } else {
            activity.deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemoved() {

    }

    @Override
    public void onDragEnded() {
        activity.deleteView.setVisibility(View.GONE);
        // While text is selected the choices bar stays hidden after the drag.
        if (!activity.textSelected) {
            activity.choices.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEnterDeleteArea() {

    }

    @Override
    public void onExitDeleteArea() {

    }
}
