// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// focus mode selectors.
package io.fotoapparat.parameter.selector;

import io.fotoapparat.parameter.FocusMode;

public class FocusModeSelectors {

    public static SelectorFunction<FocusMode> continuousFocus() {
        return Selectors.single(FocusMode.CONTINUOUS_FOCUS);
    }

    public static SelectorFunction<FocusMode> autoFocus() {
        return Selectors.single(FocusMode.AUTO);
    }

    public static SelectorFunction<FocusMode> fixed() {
        return Selectors.single(FocusMode.FIXED);
    }
}
