/*
 * Strategy that turns a bitmap into a new one by looking its colours up in a LUT image;
 * LutColorMapper implements it.
 */
package image.filter;

import android.graphics.Bitmap;

import image.lut.LutImage;

public interface ColorMapper {
    Bitmap applyLut(Bitmap bitmap, LutImage lutImage);
}
