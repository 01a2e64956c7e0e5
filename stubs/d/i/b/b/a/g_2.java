package d.i.b.b.a;

import android.content.Context;
import android.view.View;

/** Stand-in for the Mobile Ads AdView (not served here): an empty view; loading an ad does nothing. */
public class g_2 extends View {

    public g_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e_2 adSize) {
    }

    /** loadAd */
    public void a(d_2 request) {
    }
}
