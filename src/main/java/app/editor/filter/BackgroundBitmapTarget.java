/*
 * Stores the bitmap Glide delivers for BackgroundFragment as an immutable copy in that fragment's
 * previewBitmap, which the fragment later shows and passes on when a background is chosen;
 * clearing the load does nothing.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundBitmapTarget extends CustomTarget {
    public final BackgroundFragment owner;

    public BackgroundBitmapTarget(BackgroundFragment f) {
        owner = f;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        owner.previewBitmap = bitmap.copy(bitmap.getConfig(), false);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
