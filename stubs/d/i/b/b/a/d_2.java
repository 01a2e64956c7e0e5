package d.i.b.b.a;

/** Stand-in for the Mobile Ads AdRequest (not served here): an empty request; no ad is ever loaded. */
public class d_2 {

    /** Stand-in for AdRequest.Builder. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
