/*
 * Listener that receives a bitmap plus styled text and six style values, in the same order as the
 * TextStyleData constructor's parameters.
 */
package image.callbacks;

import android.graphics.Bitmap;
import android.text.SpannableString;

public interface TextSaveListener {
    void onTextSaved(
        Bitmap bitmap,
        SpannableString text,
        int textColor,
        boolean spanEnabled,
        int colorStyle,
        int bgMode,
        int backgroundColor,
        int fontIndex
    );
}
