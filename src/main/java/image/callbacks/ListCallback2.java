package image.callbacks;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface ListCallback2 {
    /**
     * Typed ArrayList, so callers must pass that class rather than any List.
     */
    void onBitmapsLoaded(ArrayList<Bitmap> memoryLookUp);
}
