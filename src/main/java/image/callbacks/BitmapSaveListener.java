/*
 * Callback that reports a saved bitmap together with a string.
 */
package image.callbacks;

import android.graphics.Bitmap;

public interface BitmapSaveListener {
    void onBitmapSaved(Bitmap bitmap, String str);
}
