/*
 * Wraps an androidx SynchronizedPool with a factory and a resetter. acquire takes a pooled
 * instance or builds one with the factory. release runs the resetter, then hands the instance back
 * to the pool. For instances implementing d_2, the object returned by d() has its flag cleared on
 * acquire and set on release. One builder makes a sized pool with a no-op resetter; the other
 * makes a list pool of 20 using the package's b_2 and c_2 classes.
 */
package d.c.a.u.k;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

/**
 * Pools that create missing instances with a factory and reset instances when they are released.
 */
public final class a_2 {
    /**
     * A no-op resetter, used by the sized pool so that released instances keep their state.
     */
    public static final e_2<Object> a = new e_2<Object>() {
        @Override
        public void a(Object obj) {
        }
    };

    public interface b_2<T> {
        T a();
    }

    public interface d_2 {
        d.c.a.u.k.d_2 d();
    }

    public interface e_2<T> {
        void a(T t);
    }

    public a_2() {
    }

    public static <T extends d_2> Pools.Pool<T> a(int size, b_2<T> factory) {
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(size);
        e_2 resetter = a;
        return new c_2<>(pool, factory, resetter);
    }

    public static <T> Pools.Pool<List<T>> a() {
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(20);
        // These are the package's top-level b_2 and c_2 classes, not the nested types of the same
        // name; the new c_2 below refers to the nested wrapper.
        d.c.a.u.k.b_2 factory = new d.c.a.u.k.b_2();
        d.c.a.u.k.c_2 resetter = new d.c.a.u.k.c_2();
        return new c_2<>(pool, factory, resetter);
    }

    public static final class c_2<T> implements Pools.Pool<T> {
        /**
         * c is the backing pool, a is the factory used when the pool is empty, and b is the
         * resetter run on every release.
         */
        public final Pools.Pool<T> c;
        public final b_2<T> a;
        public final e_2<T> b;

        public c_2(Pools.Pool<T> pool, b_2<T> factory, e_2<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            // SynchronizedPool returns null when nothing is pooled, which sends the call to the
            // factory.
            T instance = this.c.acquire();
            if (instance == null) {
                instance = this.a.a();
                // Priority 2 is Log.VERBOSE, so this line only appears when verbose logging is
                // enabled for the FactoryPools tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            if (instance instanceof d_2) {
                // The instance is in use again, so it is no longer marked as released
                ((d.c.a.u.k.d_2.b_2) ((d_2) instance).d()).a = false;
            }
            return instance;
        }

        @Override
        public boolean release(T t) {
            if (t instanceof d_2) {
                // Mark the instance as released before it goes back into the pool
                ((d.c.a.u.k.d_2.b_2) ((d_2) t).d()).a = true;
            }
            // The resetter and the flag update run even when the pool is full. In that case
            // release returns false and the instance is not kept.
            this.b.a(t);
            return this.c.release(t);
        }
    }
}
