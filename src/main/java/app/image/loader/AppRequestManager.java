package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Request manager that creates {@link AppRequestBuilder}s and keeps its request options as
 * {@link AppRequestOptions}.
 */
@SuppressWarnings({"unused", "CheckResult"})
public class AppRequestManager extends d.c.a.k {

    public AppRequestManager(
            d.c.a.c_2 glide, d.c.a.p.h_2 lifecycle,
            d.c.a.p.m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void a(d.c.a.s.g_2 requestOptions) {
        // Stored options are always AppRequestOptions; other option types are copied into a fresh
        // instance first.
        super.a(requestOptions instanceof AppRequestOptions
                ? (AppRequestOptions) requestOptions : new AppRequestOptions().a(requestOptions));
    }

    @Override
    public AppRequestBuilder a(Class resourceClass) {
        // Every builder this manager creates is an AppRequestBuilder bound to this manager.
        return new AppRequestBuilder<>(e, this, resourceClass, f);
    }

    @Override
    public AppRequestBuilder<Bitmap> b() {
        // Bitmap builders start from the shared options in field p.
        return (AppRequestBuilder<Bitmap>) a(Bitmap.class).a_6(d.c.a.k.p);
    }

    @Override
    public d.c.a.j_2<Drawable> c() {
        return (AppRequestBuilder<Drawable>) super.c();
    }

    public AppRequestBuilder<d.c.a.o.q.g.c_2> asGif() {
        // GIF builders start from the shared options in field q.
        return (AppRequestBuilder<d.c.a.o.q.g.c_2>) a(d.c.a.o.q.g.c_2.class).a_6(d.c.a.k.q);
    }

    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) c().a(string);
    }
}
