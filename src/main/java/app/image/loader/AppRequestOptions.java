/*
 * A RequestOptions subclass that redeclares the chainable option methods so each returns
 * AppRequestOptions. Every override delegates to RequestOptions and casts the result. This works
 * because the class is final and the superclass returns either this object or a clone of it, both
 * of runtime class AppRequestOptions. AppRequestManager converts any options it is given into this
 * type.
 */
package app.image.loader;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this subclass.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Starts with the RequestOptions defaults; AppRequestManager fills one through apply when it
     * is handed plain options.
     */
    public AppRequestOptions() {}

    @Override
    public AppRequestOptions autoClone() {
        // After autoClone, later option calls return a modified clone instead of changing this
        // object, so callers must keep each returned value.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions lock() {
        // Locks through the superclass version, then returns this so chained calls keep the
        // subclass type.
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions clone() {
        // Object cloning keeps the final runtime class, so the copy casts to AppRequestOptions.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsample) {
        return (AppRequestOptions) super.downsample(downsample);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int resourceId) {
        // resourceId names a drawable resource shown while the request loads.
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions set(Option option, Object value) {
        // Stores value under the given Option; the value must have the type that Option expects.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key option) {
        return (AppRequestOptions) super.signature(option);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        // The superclass one-argument version is the two-argument overload with true (the
        // transformation is required).
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        // Merges the options set on the argument into this object; AppRequestManager uses this to
        // convert plain RequestOptions.
        return (AppRequestOptions) super.apply(options);
    }
}
