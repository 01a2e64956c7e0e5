package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

/** Stand-in for Mp4Composer's GlLutFilter (not served here): it holds the LUT bitmap that the Mp4Composer
 *  replacement com.daasuu.mp4compose.composer.Mp4Composer applies through ffmpeg. */
public class GlLutFilter {
    public final Bitmap lut;

    public GlLutFilter(Bitmap lut) {
        this.lut = lut;
    }
}
