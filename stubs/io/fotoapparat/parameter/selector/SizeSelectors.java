// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// size selectors.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

import io.fotoapparat.parameter.Size;

public class SizeSelectors {

    public static SelectorFunction<Size> biggestSize() {
        return new SelectorFunction<Size>() {
            @Override
            public Size select(Collection<Size> items) {
                Size biggest = null;
                for (Size size : items) {
                    if (biggest == null || size.area() > biggest.area()) {
                        biggest = size;
                    }
                }
                return biggest;
            }
        };
    }
}
