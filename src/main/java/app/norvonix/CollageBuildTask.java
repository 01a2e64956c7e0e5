/*
 * Produces one preview per filter index in a single background pass. For each index from 0 to 38
 * it opens the asset that assetNameFor names, decodes it through assetLoader and filters the
 * unchanged source with it. Results are collected in index order, so position i in the list
 * corresponds to filter index i. onPreExecute signals loadingListener on the main thread, and
 * onPostExecute hands the whole list to resultListener at once. The asset name table is the same
 * one AssetFilterTask uses.
 */
package app.norvonix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.decode.AssetDecoder;
import image.filter.BitmapFilter;
import image.callbacks.BitmapListCallback;
import image.callbacks.LoadListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

/** Builds the previews for the filter picker. Index 0 is the source itself (no filter);
 *  1..38 apply the filter whose asset `assetNameFor` names. The Context is held through a
 *  WeakReference; without it the task returns null. */
public class CollageBuildTask extends AsyncTask<Void, Integer, ArrayList<Bitmap>> {

    /**
     * Read once at the start of doInBackground; a cleared reference makes the task return null and
     * skip the callback.
     */
    public WeakReference<Context> contextRef;
    public AssetDecoder assetLoader;
    public Bitmap source;
    public LoadListener loadingListener;
    /**
     * May be null; loadingListener, which onPreExecute calls without a check, must not be.
     */
    public BitmapListCallback resultListener;

    public CollageBuildTask(Context context, Bitmap source, AssetDecoder assetLoader, LoadListener loadingListener, BitmapListCallback resultListener) {
        this.contextRef = new WeakReference<>(context);
        this.source = source;
        this.assetLoader = assetLoader;
        this.loadingListener = loadingListener;
        this.resultListener = resultListener;
    }

    @Override
    public ArrayList<Bitmap> doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context != null) {
            ArrayList<Bitmap> collage = new ArrayList<>();
            // The bound is inclusive, giving 39 iterations. Indices 1 through 38 each have their
            // own case in assetNameFor, so the default branch is never taken here.
            for (int i = 0; i <= 38; i++) {
                // Reset to source on every pass, so each filter applies to the original image
                // rather than to the previous iteration's output; index 0 adds the source object
                // itself.
                Bitmap bitmap = source;
                if (i != 0) {
                    Bitmap asset = null;
                    try {
                        // The asset is opened and decoded again on each iteration, with no
                        // caching; a missing or undecodable one leaves asset null for that index
                        // only.
                        asset = assetLoader.decodeAsset(context.getAssets().open(assetNameFor(i)));
                    } catch (NoSuchPaddingException | InvalidKeyException | NoSuchAlgorithmException | IOException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
                        /* Asset could not be read or decrypted; the filter gets a null asset. */
                    }
                    BitmapFilter.FilterParams params = new BitmapFilter.FilterParams();
                    params.bitmap = asset;
                    bitmap = new BitmapFilter(asset, params.mapper, params.alignment, params.shape).filter(bitmap);
                }
                // Added even when the filter ran with a null asset, so the list keeps one entry
                // per index and positions stay aligned.
                collage.add(bitmap);
            }
            return collage;
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingListener.onLoadStarted();
    }

    @Override
    public void onPostExecute(ArrayList<Bitmap> bitmaps) {
        super.onPostExecute(bitmaps);
        // A non-null list here always holds 39 entries, so only a collected Context suppresses the
        // callback.
        if (bitmaps != null && bitmaps.size() > 0) {
            if (resultListener != null) {
                resultListener.onBitmapsLoaded(bitmaps);
            }
        }
    }

    /** Maps a filter index to the name of its asset file. */
    public final String assetNameFor(int assetType) {
        // Example: index 27 yields "s1" and index 38 yields "bw9"; indices outside 1 to 38 fall
        // back to "f1".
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
