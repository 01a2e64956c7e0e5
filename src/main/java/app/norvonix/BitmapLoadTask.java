package app.norvonix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.decoding.LargeBitmapDecoder;
import image.callbacks.BitmapCallback;
import image.callbacks.LoadListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Open a file path, decode it (using LargeBitmapDecoder for files over 300 KB), then hand
 *  the decoded Bitmap, or null when decoding failed, to the [resultListener]. The
 *  [loadingListener] is called when the task starts. */
public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public String path;
    public LoadListener loadingListener;
    public BitmapCallback resultListener;
    public Bitmap bitmap;

    public BitmapLoadTask(String path, LoadListener loadingListener, BitmapCallback resultListener) {
        this.path = path;
        this.loadingListener = loadingListener;
        this.resultListener = resultListener;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        try {
            DecimalFormat dec = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            double fileSizeInKB = new File(path).length() / 1024.0;
            // Locale.US formatting keeps '.' as the decimal separator so parseDouble accepts the
            // string; 300.00 KB exactly still takes the BitmapFactory path.
            double fileSize = Double.parseDouble(dec.format(fileSizeInKB));
            bitmap = (fileSize > 300.0f) ? new LargeBitmapDecoder().decode(new File(path)) :
                    BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | Exception error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Must be non-null; this runs on the UI thread before the background work.
        loadingListener.onLoadStarted();
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A failed decode hands on null, so the listener can end its loading state.
        if (resultListener != null) {
            try {
                resultListener.onBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
