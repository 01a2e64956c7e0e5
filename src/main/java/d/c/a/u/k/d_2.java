package d.c.a.u.k;

/**
 * State of a pooled instance; the pool marks it released or in use.
 */
public abstract class d_2 {

    /** Holds the released flag. */
    public static final class b_2 extends d_2 {
        /**
         * Volatile, so a write on one thread is seen by other threads.
         */
        public volatile boolean a;
    }
}
