/*
 * Reports, as a Boolean, whether a LayoutSize's packed size passes a masked comparison against a
 * fixed constant. packedSize() is called afresh on every invoke rather than cached.
 */
package app.checkout.ui;

public final class SizeSpecifiedCheck implements functions.ActionCallback {
    public final int kind;
    public final LayoutSize layoutSize;

    public SizeSpecifiedCheck(LayoutSize layoutSize, int i) {
        this.kind = i;
        this.layoutSize = layoutSize;
    }

    @Override
    public final Object invoke() {
        // true unless the packed value (sign bits ignored) is the (NaN, NaN) marker
        switch (this.kind) {
            case 0:
                return Boolean.valueOf((this.layoutSize.packedSize() & 9223372034707292159L) != 9205357640488583168L);
            default:
                return Boolean.valueOf((this.layoutSize.packedSize() & 9223372034707292159L) != 9205357640488583168L);
        }
    }
}
