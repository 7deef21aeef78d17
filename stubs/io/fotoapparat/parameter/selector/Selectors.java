// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// combining selectors.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

public class Selectors {

    /**
     * The first selector that finds something wins.
     */
    @SafeVarargs
    public static <T> SelectorFunction<T> firstAvailable(final SelectorFunction<T>... functions) {
        return new SelectorFunction<T>() {
            @Override
            public T select(Collection<T> items) {
                for (SelectorFunction<T> function : functions) {
                    T result = function.select(items);
                    if (result != null) {
                        return result;
                    }
                }
                return null;
            }
        };
    }

    static <T> SelectorFunction<T> single(final T value) {
        return new SelectorFunction<T>() {
            @Override
            public T select(Collection<T> items) {
                return items.contains(value) ? value : null;
            }
        };
    }
}
