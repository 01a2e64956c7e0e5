package d.b.a.a;

/**
 * String-building helper.
 */
public final class a_2 {

    private a_2() {}

    /** A new builder that starts with the given text. */
    public static StringBuilder a(String s) {
        return new StringBuilder().append(s);
    }
}
