package app.panel;

import android.content.Context;
import android.view.View;

import com.minetec.statusmaker.R;

/** Touch handling of GIF slot 1; its scale is stored under {@code R.string.sc}. */
public class ColorPanel extends GifSlotPanel {

    public interface ColorPanelListener extends PanelListener {
    }

    /**
     * Behaves like the other slots; only the preference key differs.
     */
    public ColorPanel(Context context, boolean zoomable, View deleteView) {
        super(context, zoomable, deleteView, R.string.sc);
    }
}
