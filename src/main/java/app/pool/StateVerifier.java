/*
 * Tracks whether a pooled object is currently released: the factory pool sets the flag on release
 * and clears it on acquire, and throwIfReleased throws IllegalStateException while it is set.
 */
package app.pool;

public abstract class StateVerifier {

    public StateVerifier() {}

    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    public abstract void setReleased(boolean isReleased);

    public abstract void throwIfReleased();

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is visible to checks on another.
         */
        public volatile boolean isReleased;

        public DefaultStateVerifier() {}

        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }

        // Calling release twice is ok. Using a resource that has been re-pooled is not ok.
        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
