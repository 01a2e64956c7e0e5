/*
 * Round-trips a bitmap through a cache file to get a small copy. doInBackground writes source as a
 * JPEG at quality 50 into the temp folder, decodes it back with a power-of-two sample size chosen
 * by the mode, and then removes the whole temp folder. The decode must run before the deletion,
 * because it reads the file that the deletion removes. onPreExecute signals loadingListener on the
 * main thread, and onPostExecute passes a non-null copy to callback. savedFile and sampled hold
 * working state written during the background pass.
 */
package app.norvonix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.minetec.statusmaker.R;

import image.callbacks.BackgroundSelectListener;
import image.callbacks.LoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/** Writes a Bitmap as a JPEG into `${cache}/temp/`, decodes a downsampled copy of it back
 *  into memory (mode "import": 30 px, "fullscreen": 50 px minimum size), then deletes the
 *  temp folder and hands the copy to the callback. The Context is held through a
 *  WeakReference; without it the task returns null. */
public class CacheImageTask extends AsyncTask<Void, Void, Bitmap> {

    public WeakReference<Context> contextRef;
    public Bitmap source;
    public String mode;
    public LoadListener loadingListener;
    public BackgroundSelectListener callback;
    /**
     * Stays null for any mode other than "import" or "fullscreen", so those modes end with no
     * callback.
     */
    public Bitmap sampled;
    /**
     * Holds the last file written; saveBitmapToCache returns it even when it wrote nothing new.
     */
    public File savedFile;

    public CacheImageTask(Context context, Bitmap source, String mode, LoadListener listener, BackgroundSelectListener callback) {
        this.contextRef = new WeakReference<>(context);
        this.source = source;
        this.mode = mode;
        this.loadingListener = listener;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context != null) {
            try {
                File saved = saveBitmapToCache(context, source);
                switch (mode) {
                    case "import":
                        sampled = decodeSampledBitmap(saved, 30);
                        break;
                    case "fullscreen":
                        sampled = decodeSampledBitmap(saved, 50);
                        break;
                }
                String cacheDirPath = context.getCacheDir().getAbsolutePath();
                // Skipped if saving or decoding threw, since control jumps to the catch first; the
                // temp folder is then left in place.
                deleteRecursively(cacheDirPath + "/temp/");
            } catch (OutOfMemoryError | Exception error) {
                error.printStackTrace();
            }
            return sampled;
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingListener.onLoadStarted();
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null copy, from an unknown mode, a failed decode or a collected Context, calls
        // nothing.
        if (bitmap != null) {
            if (callback != null) {
                try {
                    // The first argument is null here; only the downsampled copy is delivered.
                    callback.onBackgroundSelected(null, bitmap, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example, a 400 x 300 image with quality 30: factor 1 gives halves 200 and 150, which pass;
     * factor 2 gives 100 and 75, which pass; factor 4 gives 50 and 37, which pass; factor 8 gives
     * 25, which fails. The decode therefore uses inSampleSize 8 and yields about 50 x 37. Bounds
     * that fail to decode report -1, so the loop exits at once with factor 1.
     */
    public final Bitmap decodeSampledBitmap(File file, int quality) {
        Bitmap sampledBitmap = null;
        // Two streams, because the bounds pass consumes the first; both are closed on return.
        try (FileInputStream boundsStream = new FileInputStream(file); FileInputStream stream = new FileInputStream(file)) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, bitmapOptions);
            int factor = 1, width = bitmapOptions.outWidth, height = bitmapOptions.outHeight;
            while (((width / factor) / 2 >= quality) && ((height / factor) / 2 >= quality)) {
                factor *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = factor;
            sampledBitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sampledBitmap;
    }

    /**
     * Both branches write the same way; the first only creates the folder beforehand. If mkdirs
     * fails, nothing is written and the returned savedFile is whatever it held before, null on the
     * first call. Opening a stream on null then throws, and doInBackground's catch takes over.
     */
    public final File saveBitmapToCache(Context context, Bitmap destination) {
        File tempDir = new File(context.getCacheDir().getAbsolutePath() + "/temp/");
        if (!tempDir.exists()) {
            if (tempDir.mkdirs()) {
                // A millisecond timestamp names the file, so two saves within the same millisecond
                // target the same name.
                String name = System.currentTimeMillis() + context.getString(R.string.JPG);
                savedFile = new File(tempDir, name);
                try (FileOutputStream out = new FileOutputStream(savedFile)) {
                    // JPEG keeps no alpha channel, and quality 50 gives a smaller file before
                    // downsampling.
                    destination.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String name = System.currentTimeMillis() + context.getString(R.string.JPG);
            savedFile = new File(tempDir, name);
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                destination.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return savedFile;
    }

    /**
     * Works depth first, removing children before their directory, because File.delete fails on a
     * non-empty directory. A path that does not exist is ignored. A null from listFiles just moves
     * on to deleting the entry itself.
     */
    public final void deleteRecursively(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteRecursively(child.getPath());
                    }
                }
            }
            file.delete();
        }
    }
}
