package app.palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Request listener that, once the image request has loaded and {@link #enabled} is set, builds a
 * Palette from the bitmap given to {@link #from(Bitmap)} and hands it to the listener. It never
 * consumes the result, so the target still gets the image.
 */
@SuppressWarnings("rawtypes")
public class BitmapPalette implements RequestListener {
    public final Bitmap bitmap;
    public Palette.PaletteAsyncListener listener;
    /**
     * False by default, so no palette is built until a caller sets it.
     */
    public boolean enabled;

    public BitmapPalette(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapPalette from(Bitmap bitmap) {
        return new BitmapPalette(bitmap);
    }

    public void setListener(Palette.PaletteAsyncListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide handle the failure as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The palette comes from the bitmap given to from(), not the loaded resource. Palette's
        // async generate calls the listener back later.
        if (enabled && listener != null) {
            Palette.from(bitmap).generate(listener);
        }
        // false leaves the resource for the target.
        return false;
    }
}
