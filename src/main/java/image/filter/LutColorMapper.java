/*
 * Recolours a bitmap pixel by pixel through a LUT image. Each pixel's channels are quantised to
 * LUT step indices, and the image's alignment routes them to the LUT axes. The LUT's indexer then
 * turns the three indices into a flat position, and the pixel is replaced by the LUT colour found
 * there. The result is a fresh bitmap with the same size and config, and the input is only read.
 */
package image.filter;

import android.graphics.Bitmap;

import image.lut.LutImage;

/**
 * LUT filter that transforms bitmap
 */
public class LutColorMapper implements ColorMapper {


    @Override
    public Bitmap applyLut(Bitmap bitmap, LutImage lut) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Row-major copy of every pixel, so a pixel's index is y * w + x, matching the stride w
        // given to both getPixels and setPixels.
        int[] rawDataA = new int[w * h];
        bitmap.getPixels(rawDataA, 0, w, 0, 0, w, h);

        //Build pixel array
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int currentIndex = y * w + x;
                int col = rawDataA[currentIndex];

                //Look up the component in the LUT
                int redVal;
                // The alignment picks which of the three lookups feeds each LUT position; if
                // neither red nor green matches, blueIndex is used.
                if (lut.coordinateToColor.isTopRightRed()) {
                    redVal = lut.redIndex(col);
                } else if (lut.coordinateToColor.isTopRightGreen()) {
                    redVal = lut.greenIndex(col);
                } else {
                    redVal = lut.blueIndex(col);
                }

                int greenVal;
                if (lut.coordinateToColor.isBottomLeftRed()) {
                    greenVal = lut.redIndex(col);
                } else if (lut.coordinateToColor.isBottomLeftGreen()) {
                    greenVal = lut.greenIndex(col);
                } else {
                    greenVal = lut.blueIndex(col);
                }

                int blueVal;
                if (lut.coordinateToColor.isBottomRightRed()) {
                    blueVal = lut.redIndex(col);
                } else if (lut.coordinateToColor.isBottomRightGreen()) {
                    blueVal = lut.greenIndex(col);
                } else {
                    blueVal = lut.blueIndex(col);
                }

                int lutColIndex = lut.indexer.offsetIndex(lut.rowCount, lut.sideSize, redVal, greenVal, blueVal);
                int cellColumn = lut.indexer.cellIndex(lut.rowCount, lut.sideSize, redVal, greenVal, blueVal);
                // cellIndex gives a LUT row, so multiplying by lutWidth turns it into a row start
                // in the flat array; for a 512x512 square LUT (64 steps, 8 cell rows) with steps
                // 10, 20, 30, the column is (30 % 8) * 64 + 10 = 394, the row is (30 / 8) * 64 +
                // 20 = 212, and the index is 212 * 512 + 394.
                int lutRowIndex = cellColumn * lut.lutWidth;
                int lutIndex = lutRowIndex + lutColIndex;

                // mapColor forces alpha to 0xff, so the source pixel's alpha is not kept.
                rawDataA[currentIndex] = lut.mapColor(lutIndex);
            }
        }

        //Apply the pixel array
        Bitmap newBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
        newBitmap.setPixels(rawDataA, 0, w, 0, 0, w, h);
        return newBitmap;
    }
}
