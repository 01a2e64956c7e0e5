/*
 * Glide target that takes a bitmap and discards it, so a request runs only for its listeners;
 * clearing does nothing either.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapTargetNoOp extends CustomTarget {

    /**
     * The argument is not stored.
     */
    public BitmapTargetNoOp(BackgroundPaletteTarget context) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap item = (Bitmap) resource;
    }
}
