package com.minetec.statusmaker.norvonix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import image.callbacks.BitmapCallback;

/** Makes a copy of the bitmap at a quarter of its size off the UI thread, for the blur step
 *  that follows, and hands it to the callback. */
public class BlurAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    public Bitmap source;
    public BitmapCallback callback;

    public BlurAsyncTask(Context context, Bitmap source, BitmapCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        // Integer division, at least 1 px per side: 1080x1920 gives 270x480, and 3x3 gives 1x1.
        // Filtering smooths the downscale.
        return Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4), Math.max(1, source.getHeight() / 4), true);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Runs on the UI thread, so the callback may touch views.
        callback.onBitmap(bitmap);
    }
}
