/*
 * Drag callbacks for an EditVideo screen that only change visibility: the choices bar hides during
 * a drag, and the delete area shows when isBin is true. The enter, exit and remove callbacks do
 * nothing.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.activity.EditVideo;

import image.callbacks.PreviewCallback;

public class ExportVisibilityListener implements PreviewCallback {
    public final EditVideo activity;


    public ExportVisibilityListener(EditVideo activity){
        this.activity = activity;
    }

    @Override
    public void onExitDeleteArea() {

    }

    @Override
    public void onDragStarted(boolean isBin) {
        activity.choices.setVisibility(View.GONE);

        if (isBin) activity.deleteView.setVisibility(View.VISIBLE);
        else activity.deleteView.setVisibility(View.GONE);
    }

    @Override
    public void onRemoved() {

    }

    @Override
    public void onDragEnded() {
        activity.deleteView.setVisibility(View.GONE);
        // Once text has been added, the choices bar stays hidden after the drag ends.
        if (!activity.textAdded) activity.choices.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnterDeleteArea() {

    }
}
