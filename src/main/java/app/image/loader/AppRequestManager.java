/*
 * A Glide request manager that hands out AppRequestBuilder instances and stores its options as
 * AppRequestOptions. asBitmap, asDrawable and asGif reach the overridden as through the
 * superclass, which is why their results cast to AppRequestBuilder.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that creates {@link AppRequestBuilder}s and keeps its request options as
 * {@link AppRequestOptions}.
 */
@SuppressWarnings({"unused", "CheckResult"})
public class AppRequestManager extends RequestManager {

    public AppRequestManager(
            Glide glide, Lifecycle lifecycle,
            RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Plain RequestOptions are copied onto a fresh AppRequestOptions; for example, options
        // carrying centerCrop become an AppRequestOptions with centerCrop, so every options object
        // passed here is stored as that type.
        super.setRequestOptions(requestOptions instanceof AppRequestOptions
                ? (AppRequestOptions) requestOptions : new AppRequestOptions().apply(requestOptions));
    }

    @Override
    public AppRequestBuilder as(Class resourceClass) {
        // Every typed builder from this manager is created here, with the raw resource class as
        // its transcode type.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // Bitmap builders start from the shared options in DECODE_TYPE_BITMAP.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    public AppRequestBuilder<GifDrawable> asGif() {
        // GIF builders start from the shared options in DECODE_TYPE_GIF.
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    public AppRequestBuilder<Drawable> load(String string) {
        // A shortcut for asDrawable().load(string), giving a Drawable request for the path.
        return (AppRequestBuilder<Drawable>) asDrawable().load(string);
    }
}
