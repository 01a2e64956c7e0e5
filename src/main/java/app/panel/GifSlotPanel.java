package app.panel;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.minetec.statusmaker.editor.ImageTouchListener;

import image.callbacks.PreviewCallback;

/**
 * Touch handling shared by the six GIF slots: the GIF is dragged and pinched, the delete target
 * shows while it is dragged, and releasing it over the target removes it. The scale is stored
 * under the slot's key, where the export reads it.
 */
public class GifSlotPanel extends ImageTouchListener {

    public interface PanelListener {
        void onOpen();

        void onClose();

        void onApply();
    }

    public final Context context;
    public final View deleteView;
    public final String scaleKey;
    public PanelListener dragListener;
    public PreviewCallback deleteListener;

    public GifSlotPanel(Context context, boolean zoomable, View deleteView, int scaleKey) {
        // No centre view is given to the shared touch handling.
        super(zoomable, null);
        this.context = context;
        this.deleteView = deleteView;
        // The key is resolved once, here.
        this.scaleKey = context.getString(scaleKey);
    }

    @Override
    public void onDown(MotionEvent event) {
        // Both listeners must be set before the first touch, or this throws.
        dragListener.onOpen();
        // false keeps the delete target hidden when the finger first goes down.
        deleteListener.onDragStarted(false);
    }

    @Override
    public void onMove(MotionEvent event) {
        trackDeleteTarget(deleteView, deleteListener, event);
    }

    @Override
    public void onUp(MotionEvent event) {
        // The scale is written on every release, before any removal, using scaleX for the size.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(scaleKey, view.getScaleX()).apply();
        dragListener.onApply();
        if (overBin) {
            // Removes the GIF while the delete target is still showing; onDragEnded hides it next.
            deleteListener.onRemoved();
        }
        deleteListener.onDragEnded();
        dragListener.onClose();
    }
}
