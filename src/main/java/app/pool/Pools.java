package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a androidx.core.util.Pools.Pool pool so that b() builds a new instance from the factory when the wrapped
 * pool's b() yields null, and a(...) resets each instance before handing it back.
 */
public final class Pools {

    /**
     * One stateless instance serves every type argument, because reset never touches its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> withDefaultResetter(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory) {
        return create(pool, factory, Pools.<T>noOpResetter());
    }

    public static <T> androidx.core.util.Pools.Pool<T> create(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds because NO_OP_RESETTER ignores the object it is given.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createBounded(int maxSize, Factory<T> factory) {
        return Pools.withDefaultResetter(new androidx.core.util.Pools.SynchronizedPool<T>(maxSize), factory);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int maxPooledCount) {
        return create(
                new androidx.core.util.Pools.SynchronizedPool<List<T>>(maxPooledCount),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Lists are cleared on return, so a list taken from the pool again starts
                        // empty.
                        object.clear();
                    }
                });
    }

    public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        public final androidx.core.util.Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * The release flag is set and the reset runs before the instance reaches the wrapped pool.
         * The result is whatever the wrapped pool's release reports.
         */
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    String message = "Created new " + result.getClass();
                }
            }
            // The flag is cleared on every hand-out, including new instances, so throwIfReleased
            // passes until the next release(...).
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }
}
