package d.c.a.u.k;

import java.util.List;

/**
 * Resetter of the list pool: empties a list before it goes back into the pool.
 */
public final class c_2<T> implements a_2.e_2<List<T>> {
    @Override
    public void a(List<T> list) {
        // Emptied in place; the same list object is kept.
        list.clear();
    }
}
