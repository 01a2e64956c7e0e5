package d.g.a;

/** Stand-in for the popup dialog library's button listener (not served here); see {@link e_2}. */
public interface f_2 {
    void a(e_2 dialog);
}
