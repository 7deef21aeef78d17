/*
 * Callback that, on each call, reads one of two integer values from the owner's shared state and
 * returns it as a float.
 */
package app.dispatch;

import functions.ActionCallback;

public final class FloatSizeSupplier implements ActionCallback {
    public final int Companion;
    public final IntStateOwner owner;

    public FloatSizeSupplier(IntStateOwner owner, int i) {
        this.Companion = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int h;
        // Mode 0 reads current and any other mode reads maximum. For example, a maximum of 240
        // yields 240.0f.
        switch (this.Companion) {
            case 0:
                h = this.owner.state.current.intValue();
                break;
            default:
                h = this.owner.state.maximum.intValue();
                break;
        }
        return (float) h;
    }
}
