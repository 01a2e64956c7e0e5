/*
 * Callback that receives a source bitmap, a blend bitmap and an integer.
 */
package image.callbacks;

import android.graphics.Bitmap;

public interface BackgroundSelectListener {
    void onBackgroundSelected(Bitmap src, Bitmap blend, int i);
}
