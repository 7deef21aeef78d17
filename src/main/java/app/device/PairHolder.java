/*
 * Holds two lists by reference; the constructor does not copy them.
 */
package app.device;

import java.util.List;

public final class PairHolder {
    public final List first;
    public final List second;

    public PairHolder(List first, List second) {
        this.first = first;
        this.second = second;
    }
}
