/*
 * Runs one filter pass off the main thread. onPreExecute signals loadingListener. doInBackground
 * turns the filter index into an asset name, opens and decodes that asset through assetLoader, and
 * applies a BitmapFilter built from it to source. onPostExecute runs back on the main thread and
 * forwards a non-null result. The fields are set once in the constructor and only read afterwards.
 * A read or decrypt failure does not stop the task; the filter still runs with a null asset.
 */
package app.norvonix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.decode.AssetDecoder;
import image.filter.BitmapFilter;
import image.callbacks.BitmapSaveListener;
import image.callbacks.LoadListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

/** Apply a single asset-backed filter to a source bitmap and hand the result to a
 *  [BitmapSaveListener] together with an empty string. The Context is held through a
 *  WeakReference; without it the task returns null. */
public class AssetFilterTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Weak, so a pending task does not keep the Context alive; doInBackground reads it once and
     * returns null if it has been cleared.
     */
    public WeakReference<Context> contextRef;
    public AssetDecoder assetLoader;
    public Bitmap source;
    public LoadListener loadingListener;
    /**
     * May be null, in which case a finished bitmap is dropped; loadingListener, by contrast, is
     * called without a check and must be set.
     */
    public BitmapSaveListener resultListener;
    /**
     * Index looked up by assetNameFor; any value without its own case, such as 0 or 39, falls back
     * to the same asset as 1.
     */
    public int filter;

    public AssetFilterTask(Context context, Bitmap source, int filter, AssetDecoder assetLoader, LoadListener loadingListener, BitmapSaveListener resultListener) {
        this.contextRef = new WeakReference<>(context);
        this.source = source;
        this.filter = filter;
        this.assetLoader = assetLoader;
        this.loadingListener = loadingListener;
        this.resultListener = resultListener;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context != null) {
            Bitmap bitmap = source;
            Bitmap asset = null;
            try {
                // getAssets().open throws IOException for a name not present among the assets,
                // which lands in the catch below and leaves asset null.
                asset = assetLoader.decodeAsset(context.getAssets().open(assetNameFor(filter)));
            } catch (NoSuchPaddingException | InvalidKeyException | NoSuchAlgorithmException | IOException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
                /* Asset could not be read or decrypted; the filter gets a null asset. */
            }
            // Only mapper, alignment and shape of this fresh FilterParams reach the BitmapFilter
            // constructor, with whatever values FilterParams starts with.
            BitmapFilter.FilterParams params = new BitmapFilter.FilterParams();
            params.bitmap = asset;
            return new BitmapFilter(asset, params.mapper, params.alignment, params.shape).filter(bitmap);
        }
        // Reached only when the Context was collected; onPostExecute then calls no listener.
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
        // A null result, from a collected Context or from a filter that returned null, calls no
        // listener.
        if (bitmap != null) {
            if (resultListener != null) {
                resultListener.onBitmapSaved(bitmap, "");
            }
        }
    }

    /** Same filter-index-to-asset-name map as CollageBuildTask.assetNameFor. */
    public final String assetNameFor(int assetType) {
        // Worked cases: 5 gives "c1", 23 gives "c19", 24 gives "t1" and 30 gives "bw1". Case order
        // does not matter in a switch, and every index from 1 to 38 has exactly one case.
        switch (assetType) {
            case 5:
                return "c1";
            case 6:
                return "c2";
            case 7:
                return "c3";
            case 8:
                return "c4";
            case 9:
                return "c5";
            case 10:
                return "c6";
            case 11:
                return "c7";
            case 12:
                return "c8";
            case 13:
                return "c9";
            case 14:
                return "c10";
            case 15:
                return "c11";
            case 16:
                return "c12";
            case 17:
                return "c13";
            case 18:
                return "c14";
            case 19:
                return "c15";
            case 20:
                return "c16";
            case 21:
                return "c17";
            case 22:
                return "c18";
            case 23:
                return "c19";
            case 30:
                return "bw1";
            case 31:
                return "bw2";
            case 32:
                return "bw3";
            case 33:
                return "bw4";
            case 34:
                return "bw5";
            case 35:
                return "bw6";
            case 36:
                return "bw7";
            case 37:
                return "bw8";
            case 38:
                return "bw9";
            case 24:
                return "t1";
            case 25:
                return "t2";
            case 26:
                return "t3";
            case 27:
                return "s1";
            case 28:
                return "s2";
            case 29:
                return "s3";
            case 1:
                return "f1";
            case 2:
                return "f2";
            case 3:
                return "f3";
            case 4:
                return "f4";
            default:
                return "f1";
        }
    }
}
