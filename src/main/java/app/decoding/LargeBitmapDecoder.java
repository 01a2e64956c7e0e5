package app.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Decodes a large image file subsampled so that neither side exceeds {@link #MAX_SIDE};
 *  null when the file cannot be decoded. */
public class LargeBitmapDecoder {
    public static final int MAX_SIDE = 2048;

    public Bitmap decode(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // A size of zero or less means the file is not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size, integer-divided, until the longer side fits. For example, 5000
        // px needs 4 (1250), and 4097 px needs 2 (2048).
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
