package app.sticker;

import android.content.Context;
import android.view.View;

import com.minetec.statusmaker.R;

import app.panel.GifSlotPanel;

/** Touch handling of GIF slot 6; its scale is stored under {@code R.string.sc6}. */
public class DoodlePanel extends GifSlotPanel {

    public interface DoodlePanelListener extends PanelListener {
    }

    /**
     * Behaves like the other slots; only the preference key differs.
     */
    public DoodlePanel(Context context, boolean zoomable, View deleteView) {
        super(context, zoomable, deleteView, R.string.sc6);
    }
}
