package image.filter;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The LUT filter as the filter tasks build it (FilterParams defaults: guessed axes, square
 * indexer) maps known colours through an identity LUT of 64 steps to their step: each channel
 * floored to a multiple of 4. The 512 x 512 square of the shipped LUTs and a one-row strip of the
 * same cells give the same result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFilterTest {

    static final int[] COLOURS = {0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF6496C8, 0xFF030507};
    /**
     * Each channel floored to a multiple of 4: 0x64=100 stays 100, 0x96=150 gives 148, 0xC8=200
     * stays 200; 0x030507 gives 0, 4, 4; 0xFF=255 gives 0xFC=252.
     */
    static final int[] MAPPED = {0xFF000000, 0xFFFCFCFC, 0xFFFC0000, 0xFF00FC00, 0xFF0000FC, 0xFF6494C8, 0xFF000404};

    @Test
    public void identityLutMapsColoursToTheirStep() {
        // 8 columns build the 512 x 512 square; 64 columns build a 4096 x 64 strip of the same
        // cells.
        for (int columns : new int[]{8, 64}) {
            Bitmap source = Bitmap.createBitmap(COLOURS, COLOURS.length, 1, Bitmap.Config.ARGB_8888);
            BitmapFilter.FilterParams params = new BitmapFilter.FilterParams();
            params.bitmap = identityLut(columns);
            Bitmap result = new BitmapFilter(params.bitmap, params.mapper, params.alignment, params.shape).filter(source);
            int[] pixels = new int[COLOURS.length];
            result.getPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
            assertArrayEquals("LUT of " + columns + " columns", MAPPED, pixels);
        }
    }

    /**
     * 64 cells of 64 x 64, cell b in column b % columns and row b / columns; inside a cell x is
     * red and y green, in steps of 4.
     */
    static Bitmap identityLut(int columns) {
        // 64 cells of 64 x 64 pixels: 8 columns give 512 x 512, and 64 columns give 4096 x 64.
        int width = columns * 64, height = 64 * 64 / columns;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The cell index is the blue step: row of cells times columns, plus column of
                // cells.
                int blue = (y / 64) * columns + x / 64;
                pixels[y * width + x] = 0xFF000000 | (x % 64 * 4) << 16 | (y % 64 * 4) << 8 | blue * 4;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
