/*
 * Base of the LUT filters. filter reads the LUT bitmap held by the subclass into a pixel array and
 * wraps it in a LutImage with the configured alignment and shape. It then hands the input bitmap
 * and that LUT to the mapper. FilterBuilder supplies the defaults LutColorMapper, GUESS_AXES and
 * SQUARE.
 */
package image.filter;

import android.graphics.Bitmap;

import image.lut.LutAlignment;
import image.lut.LutImage;
import image.lut.LutIndexer;

/**
 * LUT filter that transforms bitmap
 */
public abstract class LutFilter {
    public final ColorMapper mapper;
    public final LutAlignment.AxisMode alignment;
    public final LutIndexer.LutShape shape;

    public LutFilter(ColorMapper mapper, LutAlignment.AxisMode alignment, LutIndexer.LutShape shape) {
        this.mapper = mapper;
        this.alignment = alignment;
        this.shape = shape;
    }

    /**
     * Requires this to be a BitmapFilter, or the cast throws ClassCastException; a new LutImage,
     * with its sizing and alignment, is built on every call.
     */
    public Bitmap filter(Bitmap bitmap) {
        // The LUT itself is the bitmap held by the concrete filter
        Bitmap b = ((BitmapFilter) this).bitmap;

        // Read pixel array
        final int w = b.getWidth();
        int h = b.getHeight();
        int[] rawDataBACK = new int[w * h];
        b.getPixels(rawDataBACK, 0, w, 0, 0, w, h);
        final LutImage lut = new LutImage(w, h, rawDataBACK, alignment, shape);
        return mapper.applyLut(bitmap, lut);
    }


    public abstract static class FilterBuilder<B> {
        public ColorMapper mapper = new LutColorMapper();
        public LutAlignment.AxisMode alignment = LutAlignment.AxisMode.GUESS_AXES;
        public LutIndexer.LutShape shape = LutIndexer.LutShape.SQUARE;
    }
}
