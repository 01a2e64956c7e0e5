package app.panel;

import android.content.Context;
import android.view.View;

import com.minetec.statusmaker.R;

/** Touch handling of GIF slot 3; its scale is stored under {@code R.string.sc3}. */
public class FilterPanel extends GifSlotPanel {

    public interface FilterPanelListener extends PanelListener {
    }

    /**
     * Behaves like the other slots; only the preference key differs.
     */
    public FilterPanel(Context context, boolean zoomable, View deleteView) {
        super(context, zoomable, deleteView, R.string.sc3);
    }
}
