package d.i.b.b.a.u;

/** Stand-in for the Mobile Ads initialization listener (not served here). */
public interface c_2 {
    void a(Object status);
}
