/*
 * Callback that hands a single bitmap to its receiver.
 */
package image.callbacks;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
