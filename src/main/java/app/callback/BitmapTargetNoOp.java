package app.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.c.a.s.j.c_2;
import d.c.a.s.k.f_2;

/**
 * Glide target that receives the bitmap and does nothing with it; its constructor argument is not
 * used.
 */
public class BitmapTargetNoOp extends c_2 {

    public BitmapTargetNoOp(BackgroundPaletteTarget context) {
    }

    @Override
    public void c(Drawable placeholder) {

    }

    @Override
    public void a(Object resource, f_2 transition) {
        Bitmap item = (Bitmap) resource;
    }
}
