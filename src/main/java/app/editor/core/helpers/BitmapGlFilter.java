package app.editor.core.helpers;

import android.graphics.Bitmap;

import com.daasuu.epf.filter.GlFilter;

/** The player's LUT filter: it keeps the LUT bitmap of the chosen filter for the player view. */
public class BitmapGlFilter extends GlFilter {
    /**
     * The bitmap is kept as given, not copied, so it must not be recycled while the filter is in
     * use.
     */
    public final Bitmap lutBitmap;

    public BitmapGlFilter(Bitmap lutBitmap) {
        this.lutBitmap = lutBitmap;
    }
}
