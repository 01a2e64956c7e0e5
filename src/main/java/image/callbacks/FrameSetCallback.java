/*
 * Callback that receives a string, an int and a bitmap list on export.
 */
package image.callbacks;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface FrameSetCallback {
    void onExported(String s, int i, ArrayList<Bitmap> arrayList);
}
