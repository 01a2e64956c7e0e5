/*
 * Reacts to dragging the sixth-slot GIF overlay in the video editor, with the same flow as slot
 * five. The choices bar hides during a drag and the delete target shows only when asked. A drop on
 * the target removes the view from gifRoot, sets pendingSwap, records SIX as the current layout
 * and resets the default scale from the sc6 string.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.EditVideo;

import app.image.loader.PresetId;
import image.callbacks.PreviewCallback;

/**
 * Drag and delete callbacks for the sixth preset overlay on the video editor.
 */
public class EditVideoPreset6Listener implements PreviewCallback {

    public final EditVideo video;
    public final View view;

    public EditVideoPreset6Listener(EditVideo video, View view) {
        this.video = video;
        this.view = view;
    }

    @Override
    public void onDragStarted(boolean startTimer) {
        video.choices.setVisibility(View.GONE);
        // When startTimer is false, the delete target stays hidden even though the choices bar is
        // gone.
        if (startTimer) {
            video.deleteView.setVisibility(View.VISIBLE);
        } else {
            video.deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemoved() {
        video.gifRoot.removeView(view);
        video.pendingSwap = true;
        video.currentLayout = PresetId.SIX;
        video.settings.setDefaultScale(video.getString(R.string.sc6));
    }

    @Override
    public void onDragEnded() {
        video.deleteView.setVisibility(View.GONE);
        video.choices.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnterDeleteArea() {
        EditVideo.tintRed(video, video.gifView6);
    }

    @Override
    public void onExitDeleteArea() {
        // Clearing the drawable's filter reverses the red tint set in onEnterDeleteArea.
        video.gifView6.getDrawable().clearColorFilter();
    }
}
