// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// picks one of the values a camera offers, or null for none.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

public interface SelectorFunction<T> {

    T select(Collection<T> items);
}
