package app.norvonix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import image.callbacks.BitmapSaveListener;
import image.callbacks.LoadListener;

/** Blurs {@code source} into {@code blurred}, a bitmap of the same size, off the UI thread and
 *  hands {@code blurred} to the listener with an empty string. */
public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * A window of 2 × 25 + 1 = 51 pixels.
     */
    public static final int RADIUS = 25;

    public Bitmap source;
    public Bitmap blurred;
    public LoadListener loadingListener;
    public BitmapSaveListener resultListener;

    public BlurTask(Context context, Bitmap source, Bitmap blurred, LoadListener loadingListener, BitmapSaveListener resultListener) {
        this.source = source;
        this.blurred = blurred;
        this.loadingListener = loadingListener;
        this.resultListener = resultListener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingListener.onLoadStarted();
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        // blurred must be mutable and at least the source's size, or setPixels throws.
        int width = source.getWidth(), height = source.getHeight();
        // Two int copies of the picture. At 1080 × 1920 that is 2,073,600 ints each, about 8.3 MB.
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three box blurs come close to a Gaussian one; each pass blurs the rows and turns the
        // picture, so two passes cover both directions.
        for (int i = 0; i < 3; i++) {
            // Each pair transposes twice, so pixels ends in the source orientation.
            blurRows(pixels, turned, width, height);
            blurRows(turned, pixels, height, width);
        }
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        resultListener.onBitmapSaved(bitmap, "");
    }

    /** Box-blurs each row of {@code in} (width x height) and writes it as a column of {@code out}. */
    public static void blurRows(int[] in, int[] out, int width, int height) {
        int size = 2 * RADIUS + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // Window pixels beyond the edges repeat the edge pixel, even when the row is
                // shorter than the radius.
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                // >>> keeps alpha unsigned. A channel sum peaks at 255 × 51 = 13005, well inside
                // an int.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // The average is truncated. Writing at x*height+y turns the row into a column.
                out[x * height + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                // Slides the window by adding the pixel entering at x+26 and dropping the one
                // leaving at x-25, both clamped to the row.
                int next = in[row + Math.min(x + RADIUS + 1, width - 1)];
                int last = in[row + Math.max(x - RADIUS, 0)];
                a += (next >>> 24) - (last >>> 24);
                r += ((next >> 16) & 0xff) - ((last >> 16) & 0xff);
                g += ((next >> 8) & 0xff) - ((last >> 8) & 0xff);
                b += (next & 0xff) - (last & 0xff);
            }
        }
    }
}
