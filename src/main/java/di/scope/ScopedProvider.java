/*
 * Memoizing provider that asks its delegate once, caches the result and then drops the delegate.
 */
package di.scope;

public final class ScopedProvider implements ProviderScope {
    /**
     * A sentinel distinct from any delegate result, so a null result is still cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object cached;

    public static ProviderScope of(Provider delegate) {
        // Wrapping an existing ScopedProvider returns it unchanged, so wrappers never stack.
        if ((Object) delegate instanceof ScopedProvider) return (ProviderScope) delegate;
        ScopedProvider scoped = new ScopedProvider();
        scoped.cached = UNINITIALIZED;
        scoped.delegate = delegate;
        return scoped;
    }

    @Override
    public final Object get() {
        Object value = cached;

        // Double-checked locking so the delegate is queried only once.
        if (value == UNINITIALIZED) {
            synchronized (this) {
                value = cached;
                if (value == UNINITIALIZED) {
                    value = delegate.get();

                    // cached is re-read after delegate.get(). If a nested get during that call
                    // already stored a different value, the provider throws instead of keeping two
                    // results.
                    Object original = cached;
                    if (original != UNINITIALIZED && original != value) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + original + " & " + value + ". This is likely due to a circular dependency.");
                    }

                    cached = value;
                    // Dropping the delegate lets it be collected. Later calls do not reach it,
                    // because cached no longer holds the sentinel.
                    delegate = null;
                }
            }
        }

        return value;
    }
}
