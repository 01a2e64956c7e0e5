package image.callbacks;

import android.graphics.Bitmap;
import android.text.SpannableString;

public interface TextSaveListener {
    /**
     * After the bitmap, the arguments follow TextStyleData's constructor order, boolean third.
     */
    void onTextSaved(
        Bitmap bitmap,
        SpannableString text,
        int start,
        boolean outline,
        int end,
        int marginLeft,
        int marginTop,
        int marginRight
    );
}
