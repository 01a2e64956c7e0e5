package app.norvonix;

import android.content.Context;
import android.graphics.Bitmap;

import app.decode.AssetDecoder;
import image.callbacks.BitmapSaveListener;
import image.callbacks.LoadListener;

import java.io.IOException;
import java.security.GeneralSecurityException;

/** Loads the LUT asset of one filter index (same map as AssetFilterTask) and hands it on with an
 *  empty string, without applying it to a picture. */
public class AssetBitmapTask extends AssetFilterTask {

    public AssetBitmapTask(Context context, int filter, AssetDecoder assetLoader, LoadListener loadingListener, BitmapSaveListener resultListener) {
        // No picture is passed on, because only the LUT is loaded.
        super(context, null, filter, assetLoader, loadingListener, resultListener);
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        // If contextRef hands back null, nothing is loaded and the result is null.
        Context context = contextRef.get();
        if (context != null) {
            try {
                // decodeAsset closes the asset stream itself. A read or cipher error is logged and
                // gives null.
                return assetLoader.decodeAsset(context.getAssets().open(assetNameFor(filter)));
            } catch (IOException | GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
