/*
 * Listener that receives a bitmap, a width, a height and a bitmap list on save.
 */
package image.callbacks;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface SaveListener {
    void onSave(Bitmap bitmap, int width, int height, ArrayList<Bitmap> arrayList);
}
