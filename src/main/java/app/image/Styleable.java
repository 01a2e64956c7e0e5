package app.image;

import com.minetec.statusmaker.R;

/** The colour picker's attributes, as declared in res/values/attrs.xml. */
public final class Styleable {
    /**
     * The same generated array, so the R.styleable index constants apply to it.
     */
    public static final int[] VerticalSlideColorPicker = R.styleable.VerticalSlideColorPicker;
}
