package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

import b.v.u;

import d.c.a.o.q.c.s;
import d.c.a.s.a_2;

/**
 * Request builder whose chained calls return this subclass.
 *
 * @param <TranscodeType> The type of resource the request delivers.
 */
@SuppressWarnings({"CheckResult"})
public class AppRequestBuilder<TranscodeType> extends d.c.a.j_2<TranscodeType>
        implements Cloneable {

    // Each override casts the superclass result back to this class so chained calls keep the
    // subclass type.
    public AppRequestBuilder(
            d.c.a.c_2 glide,
            d.c.a.k requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * @see j_2#a(Object)
     */
    @Override
    public AppRequestBuilder<TranscodeType> a(Object model) {
        // Stores the model and marks it as set directly, without calling the superclass load.
        J = model;
        M = true;
        return this;
    }

    /**
     * @see j_2#a(f_2)
     */
    @Override
    public AppRequestBuilder<TranscodeType> a(d.c.a.s.f_2 requestListener) {
        super.a(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a_6(a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a_6(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(a_2<?> requestOptions) {
        // The plain option overload, applyOptions and a_6 all route to the same superclass a_6, so
        // they behave identically.
        return (AppRequestBuilder<TranscodeType>) super.a_6(requestOptions);
    }

    public AppRequestBuilder<TranscodeType> applyOptions(a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a_6(requestOptions);
    }

    /**
     * @see a_2#clone()
     */
    @SuppressWarnings("CheckResult")
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * @see a_2#b()
     */
    @Override
    public AppRequestBuilder<TranscodeType> b() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * @see a_2#d()
     */
    @Override
    public AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    /**
     * @see a_2#e()
     */
    @Override
    public AppRequestBuilder<TranscodeType> e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    /**
     * @see a_2#f()
     */
    @Override
    public AppRequestBuilder<TranscodeType> f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    public AppRequestBuilder<TranscodeType> circleCrop() {
        // Applies the option with the s transformation, then sets the inherited C flag on the
        // returned options before casting.
        a_2 options = b(d.c.a.o.q.c.n.a, new s());
        options.C = true;
        return (AppRequestBuilder<TranscodeType>) options;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(d.c.a.o.o.k strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    public AppRequestBuilder<TranscodeType> setDiskCacheStrategy(d.c.a.o.o.k strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(d.c.a.o.q.c.n downsample) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsample);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public AppRequestBuilder<TranscodeType> loadBitmap(Bitmap bitmap) {
        // A bitmap is already in memory, so the request also gets options built from disk cache
        // strategy k.a.
        J = bitmap;
        M = true;
        return (AppRequestBuilder<TranscodeType>) a_6(d.c.a.s.g_2.b(d.c.a.o.o.k.a));
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(String path) {
        // Same effect as loadString: the path becomes the model and the model is flagged as set.
        J = path;
        M = true;
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadString(String path) {
        J = path;
        M = true;
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(d.c.a.g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(d.c.a.o.h_2 option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(d.c.a.o.f_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.a(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.a(flag);
    }

    public AppRequestBuilder<TranscodeType> setOptionFlag(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.b(skip);
    }

    public AppRequestBuilder<TranscodeType> setTransitionOptions(d.c.a.l<?, ? super TranscodeType> transitionOptions) {
        // A null transition raises here, before either field is touched.
        u.a(transitionOptions, "Argument must not be null");
        I = transitionOptions;
        // Clears L so the explicitly given transition options are kept.
        L = false;
        return this;
    }

    // Several transformations are combined into one.
    public AppRequestBuilder<TranscodeType> applyTransforms(d.c.a.o.m<Bitmap>... transformations) {
        // Zero transformations calls g() and returns this unchanged; one is applied as is; several
        // are wrapped in one combined g_2 so they run in order as a single transformation.
        a_2 options;
        if (transformations.length > 1) {
            options = a(new d.c.a.o.g_2(transformations), true);
        } else if (transformations.length == 1) {
            options = a(transformations[0]);
        } else {
            g();
            options = this;
        }
        return (AppRequestBuilder<TranscodeType>) options;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(d.c.a.o.m transformation) {
        return (AppRequestBuilder<TranscodeType>) a(transformation, true);
    }
}
