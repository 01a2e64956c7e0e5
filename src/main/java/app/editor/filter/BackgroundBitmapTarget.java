package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.c.a.s.j.c_2;
import d.c.a.s.k.f_2;

/**
 * Image-load target that stores a copy of the loaded bitmap as the owner's previewBitmap.
 */
public class BackgroundBitmapTarget extends c_2 {
    public final BackgroundFragment owner;

    public BackgroundBitmapTarget(BackgroundFragment f) {
        owner = f;
    }

    @Override
    public void a(Object resource, f_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The copy is immutable (isMutable is false) and is independent of the loader's own
        // bitmap.
        owner.previewBitmap = bitmap.copy(bitmap.getConfig(), false);
    }

    @Override
    public void c(Drawable placeholder) {

    }
}
