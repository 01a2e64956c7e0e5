package app.image.loader;

import android.content.res.Resources;

public class DensityUtils {

    /** Dp to whole pixels at the system display density. */
    public static int dpToPx(float dp) {
        // Uses the system resources, not a context's. For example, 1.5 dp at density 3.0 rounds
        // 4.5 up to 5 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
