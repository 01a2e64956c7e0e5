/*
 * Concrete LUT filter that holds the LUT image itself; LutFilter.filter casts to this class to
 * read it, and FilterParams adds the same bitmap to the builder defaults.
 */
package image.filter;

import android.graphics.Bitmap;

import image.lut.LutAlignment;
import image.lut.LutIndexer;

/**
 * LUT filter that transforms bitmap
 */
public class BitmapFilter extends LutFilter {
    /**
     * The LUT image whose pixels LutFilter.filter reads, not the picture being filtered.
     */
    public final Bitmap bitmap;


    public BitmapFilter(Bitmap bitmap, ColorMapper mapper, LutAlignment.AxisMode alignment, LutIndexer.LutShape shape) {
        super(mapper, alignment, shape);
        this.bitmap = bitmap;
    }

    public static class FilterParams extends FilterBuilder<FilterParams> {
        public Bitmap bitmap;
    }
}
