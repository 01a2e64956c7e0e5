package app.norvonix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.decoding.LargeBitmapDecoder;
import image.callbacks.BackgroundSelectListener;
import image.callbacks.LoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Decodes the image at [path] into [bitmap] (through LargeBitmapDecoder for files over
 *  300 KB). For mode "import" or "fullscreen" it also decodes a downsampled [thumbnail]
 *  with a minimum size of 30 or 50 px. Both bitmaps go to the [BackgroundSelectListener]
 *  in one call; [LoadListener.onLoadStarted] is called when the task starts. */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public String mode;
    public String path;
    public LoadListener loadingListener;
    public BackgroundSelectListener callback;
    public Bitmap bitmap;
    public Bitmap thumbnail;

    @Override
    public Bitmap doInBackground(Void... voids) {
        try {
            // Formatting with Locale.US keeps the decimal point a '.', so Double.parseDouble can
            // read it back on devices whose locale uses a comma.
            DecimalFormat dec = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            File imageFile = new File(path);
            double fileSizeInKB = imageFile.length() / 1024.0;
            // Size is rounded to two decimals before the 300 KB test; e.g. 307,200 bytes gives
            // 300.00, which does not exceed 300 and so goes to BitmapFactory.
            double fileSize = Double.parseDouble(dec.format(fileSizeInKB));
            bitmap = (fileSize > 300.0f) ? new LargeBitmapDecoder().decode(imageFile) :
                    BitmapFactory.decodeFile(path);
            // Any other mode leaves thumbnail null, and the callback then receives a null
            // thumbnail.
            switch (mode) {
                case "import": {
                    thumbnail = decodeSampledBitmap(imageFile, 30);
                    break;
                }
                case "fullscreen": {
                    thumbnail = decodeSampledBitmap(imageFile, 50);
                    break;
                }
            }
        } catch (OutOfMemoryError | Exception error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; loadingListener must be non-null or
        // execute() throws.
        loadingListener.onLoadStarted();
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null result means decoding failed; the listener is not told in that case, so
        // onLoadStarted has no matching completion call.
        if (bitmap != null) {
            if (callback != null) {
                try {
                    callback.onBackgroundSelected(bitmap, thumbnail, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ThumbnailLoadTask(String mode, String path, LoadListener loadingListener, BackgroundSelectListener callback) {
        this.mode = mode;
        this.path = path;
        this.loadingListener = loadingListener;
        this.callback = callback;
    }

    /** Doubles the sample size while both halved dimensions stay at least [reqSize]. */
    public final Bitmap decodeSampledBitmap(File file, int reqSize) {
        // Two streams, because the bounds pass consumes the first; both are closed on return.
        try (FileInputStream boundsStream = new FileInputStream(file); FileInputStream stream = new FileInputStream(file)) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth/outHeight without allocating pixels.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, bitmapOptions);
            int factor = 1, width = bitmapOptions.outWidth, height = bitmapOptions.outHeight;
            // Example: 400x300 with reqSize 50 gives factor 1→2→4 (300/4/2 = 37 < 50 stops), so
            // the image decodes at about 100x75.
            while (((width / factor) / 2 >= reqSize) && ((height / factor) / 2 >= reqSize)) {
                factor *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = factor;
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
