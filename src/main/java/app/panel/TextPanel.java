package app.panel;

import android.content.Context;
import android.view.View;

import com.minetec.statusmaker.R;

/** Touch handling of GIF slot 2; its scale is stored under {@code R.string.sc2}. */
public class TextPanel extends GifSlotPanel {

    public interface TextPanelListener extends PanelListener {
    }

    /**
     * Behaves like the other slots; only the preference key differs.
     */
    public TextPanel(Context context, boolean zoomable, View deleteView) {
        super(context, zoomable, deleteView, R.string.sc2);
    }
}
