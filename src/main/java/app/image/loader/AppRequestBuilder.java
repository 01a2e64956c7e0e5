/*
 * A Glide request builder subclass that redeclares the option and load methods so each returns
 * AppRequestBuilder, letting calls chain without losing the type. Most methods delegate to
 * RequestBuilder and cast the result. The extra names applyOptions, setDiskCacheStrategy,
 * loadBitmap, loadString and setOptionFlag call the same superclass methods as their overridden
 * counterparts. AppRequestManager.as creates these builders, and applyTransforms folds several
 * bitmap transformations into one.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request builder whose chained calls return this subclass.
 *
 * @param <TranscodeType> The type of resource the request delivers.
 */
@SuppressWarnings({"CheckResult"})
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    // Takes the Glide instance, the owning request manager, the class of the delivered resource
    // and a context, and passes all four unchanged to RequestBuilder.
    public AppRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * @see RequestBuilder#load(Object)
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Stores the model and marks it as set through the superclass load.
        super.load(model);
        return this;
    }

    /**
     * @see RequestBuilder#addListener(RequestListener)
     */
    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        super.addListener(requestListener);
        return this;
    }

    // The cast holds because the superclass returns this builder or a clone of it, and a clone
    // keeps the runtime class AppRequestBuilder; the same reasoning backs the casts in the other
    // methods.
    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    // The same call as apply under another name, so both merge the given options into this builder
    // in the same way.
    public AppRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * @see BaseRequestOptions#clone()
     */
    @SuppressWarnings("CheckResult")
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object cloning keeps the runtime class, so the copy casts back to AppRequestBuilder.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * @see BaseRequestOptions#centerCrop()
     */
    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * @see BaseRequestOptions#optionalCenterCrop()
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * @see BaseRequestOptions#optionalCenterInside()
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * @see BaseRequestOptions#optionalFitCenter()
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        // Scale-only fit-center downsampling with the fit-center transformation.
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    // An alias of diskCacheStrategy; both pass the strategy to the superclass, so either call
    // leaves the builder in the same state.
    public AppRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsample) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsample);
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    // Unlike load(String) and load(Object), this returns the cast superclass result instead of
    // this.
    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    // A named alternative for loading a Bitmap; it calls the superclass Bitmap overload and casts
    // the result back to this builder type.
    public AppRequestBuilder<TranscodeType> loadBitmap(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    // Has the same effect as loadString; both hand the path to the superclass and return this
    // builder.
    @Override
    public AppRequestBuilder<TranscodeType> load(String path) {
        super.load(path);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadString(String path) {
        super.load(path);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> set(Option option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    // Passes flag to skipMemoryCache, so setOptionFlag(true) makes this request skip the memory
    // cache, exactly as skipMemoryCache(true) does.
    public AppRequestBuilder<TranscodeType> setOptionFlag(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(skip);
    }

    // A null argument throws NullPointerException with the given message before transition is
    // reached; otherwise the options are set and this builder is returned.
    public AppRequestBuilder<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        Preconditions.checkNotNull(transitionOptions, "Argument must not be null");
        transition(transitionOptions);
        return this;
    }

    // Several transformations are combined into one.
    public AppRequestBuilder<TranscodeType> applyTransforms(Transformation<Bitmap>... transformations) {
        // Zero transformations return this unchanged; one is applied as is; several are
        // wrapped in one MultiTransformation so they run in order as a single transformation.
        BaseRequestOptions<?> options;
        if (transformations.length > 1) {
            options = transform(new MultiTransformation<>(transformations));
        } else if (transformations.length == 1) {
            options = transform(transformations[0]);
        } else {
            options = this;
        }
        // With zero arguments, options is this builder itself; otherwise it is the result of
        // transform, cast like the other methods.
        return (AppRequestBuilder<TranscodeType>) options;
    }

    // Applies one bitmap transformation through the superclass; the single and combined cases of
    // applyTransforms both dispatch here.
    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }
}
