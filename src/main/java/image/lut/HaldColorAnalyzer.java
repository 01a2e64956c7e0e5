/*
 * Guesses how a LUT image's colour axes are laid out by sampling a few of its pixels and testing
 * whether red or green dominates each one. The constructor reads sideSize, lutWidth, rowCount,
 * columnCount and the pixels, so these must already be set. The six flags it fixes are what
 * LutColorMapper reads to decide which channel index feeds each LUT position, with blue as the
 * fallback when neither flag holds.
 */
package image.lut;

import android.graphics.Color;

public class HaldColorAnalyzer implements LutAlignment {

    public final LutImage lut;
    public final boolean topRightRed;
    public final boolean bottomRightRed;
    public final boolean bottomLeftRed;
    public final boolean topRightGreen;
    public final boolean bottomRightGreen;
    public final boolean bottomLeftGreen;

    @Override
    public boolean isTopRightRed() {
        return topRightRed;
    }

    @Override
    public boolean isBottomRightRed() {
        return bottomRightRed;
    }

    @Override
    public boolean isBottomLeftRed() {
        return bottomLeftRed;
    }

    @Override
    public boolean isTopRightGreen() {
        return topRightGreen;
    }

    @Override
    public boolean isBottomRightGreen() {
        return bottomRightGreen;
    }

    @Override
    public boolean isBottomLeftGreen() {
        return bottomLeftGreen;
    }


    public HaldColorAnalyzer(LutImage lut) {
        this.lut = lut;

        {// Back Top Right = Red
            // Index sideSize - 1 is the last pixel of the first row of the first cell, for example
            // 63 in a 64-step LUT.
            int backTopRight = lut.mapColor(lut.sideSize - 1);
            topRightRed = isRedDominant(backTopRight);
        }

        {
            // (sideSize - 1) * lutWidth is the first pixel of the first cell's last row, for
            // example 63 * 512 in a 512-wide LUT with 64 steps.
            int idx = (lut.sideSize - 1) * lut.lutWidth;
            bottomLeftRed = isRedDominant(lut.mapColor(idx));
		}

        {// Back Top Right = Green
            // Same sample as above, tested for green; because both tests are strict, a position
            // can be neither red nor green but never both.
            int backTopRight = lut.mapColor(lut.sideSize - 1);
            topRightGreen = isGreenDominant(backTopRight);
        }

        { // Bottom left = Green
            int idx = (lut.sideSize - 1) * lut.lutWidth;
            bottomLeftGreen = isGreenDominant(lut.mapColor(idx));
        }
        {
			// Bottom right
            int idx = (lut.columnCount - 1) * lut.sideSize + 1 + (lut.rowCount - 1) * lut.sideSize * lut.lutWidth + lut.lutWidth /* to skip the top row */;
            bottomRightRed = isRedDominant(lut.mapColor(idx));
        }

        {
			// Bottom right for green
            int idx = (lut.columnCount - 1) * lut.sideSize + 1 + (lut.rowCount - 1) * lut.sideSize * lut.lutWidth + lut.lutWidth /* to skip the top row */;
            bottomRightGreen = isGreenDominant(lut.mapColor(idx));
        }

    }

    /**
     * Comparisons are strict, so ties and grey pixels count as neither and the mapper falls back
     * to blueIndex.
     */
    public final boolean isRedDominant(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return r > g && r > b;
    }

    /**
     * Strict like isRedDominant, so a tie between green and another channel counts as not green.
     */
    public final boolean isGreenDominant(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return g > r && g > b;
    }
}
