package app.status.maker.panel;

import android.content.Context;
import android.view.View;

import com.minetec.statusmaker.R;

import app.panel.GifSlotPanel;

/** Touch handling of GIF slot 5; its scale is stored under {@code R.string.sc5}. */
public class VideoTextPanel extends GifSlotPanel {

    public interface VideoTextPanelListener extends PanelListener {
    }

    /**
     * Behaves like the other slots; only the preference key differs.
     */
    public VideoTextPanel(Context context, boolean zoomable, View deleteView) {
        super(context, zoomable, deleteView, R.string.sc5);
    }
}
