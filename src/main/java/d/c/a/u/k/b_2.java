package d.c.a.u.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory of the list pool: creates an empty list.
 */
public final class b_2<T> implements a_2.b_2<List<T>> {
    @Override
    public List<T> a() {
        // Each call gives a new, empty list.
        return new ArrayList<>();
    }
}
