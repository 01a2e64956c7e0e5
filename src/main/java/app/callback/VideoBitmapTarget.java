/*
 * A Glide target for an EditVideo image: when the bitmap arrives, it stores two separate immutable
 * copies in baseBitmap and sourceBitmap; clearing the load does nothing.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.minetec.statusmaker.activity.EditVideo;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class VideoBitmapTarget extends CustomTarget {
    public final EditVideo activity;

    public VideoBitmapTarget(EditVideo activity){
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // With the raw CustomTarget type, resource arrives as Object and must be a Bitmap, or this
        // cast throws ClassCastException.
        Bitmap picture = (Bitmap) resource;
        activity.baseBitmap = picture.copy(picture.getConfig(), false);
        activity.sourceBitmap = picture.copy(picture.getConfig(), false);
    }


    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
