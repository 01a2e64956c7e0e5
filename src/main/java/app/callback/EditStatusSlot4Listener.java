/*
 * Drag callbacks for the slot shown in gifView4 of an EditStatus screen: they swap the choices bar
 * for the delete area, tint gifView4 red over the delete area, and drop the slot when it is
 * removed.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.EditStatus;

import image.callbacks.PreviewCallback;
import app.image.loader.PresetId;

public class EditStatusSlot4Listener implements PreviewCallback {
    public final EditStatus activity;
    public final View view;

    public EditStatusSlot4Listener(EditStatus activity, View view){
        this.activity = activity;
        this.view = view;
    }
    @Override
    public void onExitDeleteArea() {
        activity.gifView4.getDrawable().clearColorFilter();
    }

    @Override
    public void onDragStarted(boolean isBin) {
        activity.choices.setVisibility(View.GONE);
        // isBin decides whether this drag offers the delete area; false keeps it hidden while the
        // choices bar is also hidden.
        if (isBin) activity.deleteView.setVisibility(View.VISIBLE);
        else activity.deleteView.setVisibility(View.GONE);
    }

    @Override
    public void onRemoved() {
        activity.gifRoot.removeView(view);
        activity.pendingSwitch = true;
        activity.layoutMode = PresetId.FOUR;
        // The slot's stored scale goes back to 1 through PrefStore, so sc4 reads 1 afterwards.
        activity.settings.setDefaultScale(activity.getString(R.string.sc4));
    }

    @Override
    public void onDragEnded() {
        activity.deleteView.setVisibility(View.GONE);
        activity.choices.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnterDeleteArea() {
        EditStatus.tintRed(activity, activity.gifView4);
    }
}
