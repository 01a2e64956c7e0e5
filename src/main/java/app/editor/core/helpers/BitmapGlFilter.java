package app.editor.core.helpers;

import android.graphics.Bitmap;

/** The player's LUT filter: it keeps the LUT bitmap of the chosen filter for the player view. */
public class BitmapGlFilter extends d.e.a.i.a_2 {
    public final Bitmap lutBitmap;

    public BitmapGlFilter(Bitmap lutBitmap) {
        this.lutBitmap = lutBitmap;
    }
}
