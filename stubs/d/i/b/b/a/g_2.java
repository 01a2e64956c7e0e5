package d.i.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mobile Ads AdView (not served here): an empty frame that, holding no ad, takes no
 * room; loading an ad does nothing.
 */
public class g_2 extends FrameLayout {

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
