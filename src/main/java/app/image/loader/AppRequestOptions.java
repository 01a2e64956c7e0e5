package app.image.loader;

import d.c.a.s.a_2;

/**
 * Request options whose chained calls return this subclass.
 */
public final class AppRequestOptions extends d.c.a.s.g_2 implements Cloneable {
    /**
     * Every override narrows the return type to this class so chained calls keep it; each cast
     * holds only because the superclass returns the same instance or a clone of it.
     */
    public AppRequestOptions() {}

    @Override
    public AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions c() {
        // Sets the inherited flag directly and returns this without calling the superclass
        // version.
        x = true;
        return this;
    }

    @Override
    public AppRequestOptions clone() {
        // The clone keeps the runtime class, so the cast to this subclass holds.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public AppRequestOptions a(Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @Override
    public AppRequestOptions b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public AppRequestOptions a(d.c.a.o.o.k strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public AppRequestOptions a(d.c.a.o.q.c.n downsample) {
        return (AppRequestOptions) super.a(downsample);
    }

    @Override
    public AppRequestOptions a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public AppRequestOptions a(int resourceId) {
        return (AppRequestOptions) super.a(resourceId);
    }

    @Override
    public AppRequestOptions a(d.c.a.g_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public AppRequestOptions a(d.c.a.o.h_2 option, Object value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public AppRequestOptions a(d.c.a.o.f_2 option) {
        return (AppRequestOptions) super.a(option);
    }

    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public AppRequestOptions a(d.c.a.o.m transformation) {
        // Delegates to the two-argument overload with true rather than to the superclass
        // one-argument version.
        return (AppRequestOptions) a(transformation, true);
    }

    @Override
    public AppRequestOptions a(a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }
}
