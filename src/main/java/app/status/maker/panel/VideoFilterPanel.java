package app.status.maker.panel;

import android.content.Context;
import android.view.View;

import com.minetec.statusmaker.R;

import app.panel.GifSlotPanel;

/** Touch handling of GIF slot 4; its scale is stored under {@code R.string.sc4}. */
public class VideoFilterPanel extends GifSlotPanel {

    public interface VideoFilterPanelListener extends PanelListener {
    }

    /**
     * Behaves like the other slots; only the preference key differs.
     */
    public VideoFilterPanel(Context context, boolean zoomable, View deleteView) {
        super(context, zoomable, deleteView, R.string.sc4);
    }
}
