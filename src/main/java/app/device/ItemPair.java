/*
 * Pairs a ProbeSnapshot with a ButtonComposable, storing both as given without checks.
 */
package app.device;

import app.image.network.ButtonComposable;

public final class ItemPair {
    public final ProbeSnapshot first;
    public final ButtonComposable second;

    public ItemPair(ProbeSnapshot first, ButtonComposable second) {
        this.first = first;
        this.second = second;
    }
}
