// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// lens selectors.
package io.fotoapparat.parameter.selector;

import io.fotoapparat.parameter.LensPosition;

public class LensPositionSelectors {

    public static SelectorFunction<LensPosition> back() {
        return Selectors.single(LensPosition.BACK);
    }

    public static SelectorFunction<LensPosition> front() {
        return Selectors.single(LensPosition.FRONT);
    }
}
