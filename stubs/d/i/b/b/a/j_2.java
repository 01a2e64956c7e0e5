package d.i.b.b.a;

import android.content.Context;

/** Stand-in for the Mobile Ads InterstitialAd (not served here): it never loads, so the callers' "not loaded"
 *  branches run. */
public class j_2 {

    public j_2(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
    }

    /** loadAd */
    public void a(d_2 request) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show */
    public void b() {
    }
}
