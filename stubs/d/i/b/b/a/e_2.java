package d.i.b.b.a;

import android.content.Context;

/** Stand-in for the Mobile Ads AdSize (not served here): the adaptive banner size, which nothing reads. */
public class e_2 {

    public static e_2 a(Context context, int widthDp) {
        return new e_2();
    }
}
