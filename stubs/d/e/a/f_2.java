package d.e.a;

/** Stand-in for EPF's PlayerScaleType (not served here): the one scale type the code uses. */
public enum f_2 {
    RESIZE_FIT_WIDTH
}
