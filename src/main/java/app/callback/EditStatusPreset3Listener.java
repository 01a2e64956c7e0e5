/*
 * Drag callbacks for a preview in EditStatus preset layout THREE. A drag hides the choices bar and
 * shows the delete area only when startTimer is true; ending the drag restores the bar. Hovering
 * over the delete area tints gifView3 red until the finger leaves. Removal takes the view out of
 * gifRoot, sets pendingSwitch, sets layoutMode to THREE and resets the default scale from string
 * sc3.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.EditStatus;

import app.image.loader.PresetId;
import image.callbacks.PreviewCallback;

public class EditStatusPreset3Listener implements PreviewCallback {

    public final EditStatus activity;
    public final View view;

    public EditStatusPreset3Listener(EditStatus activity, View view) {
        this.activity = activity;
        this.view = view;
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
        activity.gifRoot.removeView(view);
        activity.pendingSwitch = true;
        activity.layoutMode = PresetId.THREE;
        activity.settings.setDefaultScale(activity.getString(R.string.sc3));
    }

    @Override
    public void onDragEnded() {
        activity.deleteView.setVisibility(View.GONE);
        activity.choices.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnterDeleteArea() {
        EditStatus.tintRed(activity, activity.gifView3);
    }

    @Override
    public void onExitDeleteArea() {
        // Assumes gifView3 still holds a drawable; a null drawable would throw here.
        activity.gifView3.getDrawable().clearColorFilter();
    }
}
