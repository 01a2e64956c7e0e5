/*
 * Callback that delivers a list of loaded bitmaps in one call.
 */
package image.callbacks;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface BitmapListCallback {
    void onBitmapsLoaded(ArrayList<Bitmap> bitmaps);
}
