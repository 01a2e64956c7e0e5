package app.image.loader;

import androidx.core.graphics.ColorUtils;

/** Picks the text or icon colour that reads on a given colour. */
public final class ColorContrast {

    private ColorContrast() {}

    /** True when the colour is dark, so white reads better on it than black. */
    public static boolean isDark(int color) {
        // Luminance runs 0 to 1. Mid grey 0x808080 is about 0.22, so it counts as dark.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }
}
