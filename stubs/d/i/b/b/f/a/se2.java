package d.i.b.b.f.a;

import android.content.Context;

import d.i.b.b.a.u.c_2;

/** Stand-in for the Mobile Ads initializer (not served here): initializing does nothing. */
public class se2 {
    private static final se2 INSTANCE = new se2();

    public static se2 b() {
        return INSTANCE;
    }

    public void a(Context context, String appId, c_2 listener) {
    }
}
