/*
 * Adapts an item list to a one-argument function: invoke turns its argument into an int index,
 * reads that element of items and returns null, so a call either returns null or throws.
 */
package app.checkout.ui2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ArrayItemGetter implements Function1 {

    public final int kind;

    public final ArrayList items;

    public ArrayItemGetter(int kind, ArrayList items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // The five cases and the default run the same lookup, so kind does not change the outcome.
        // A non-Number argument throws ClassCastException, and null throws NullPointerException.
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        switch (kind) {
            case 0:
                this.items.get(((Number) obj).intValue());
                return null;
            case 1:
                this.items.get(((Number) obj).intValue());
                return null;
            case 2:
                this.items.get(((Number) obj).intValue());
                return null;
            case 3:
                this.items.get(((Number) obj).intValue());
                return null;
            case 4:
                this.items.get(((Number) obj).intValue());
                return null;
            default:
                this.items.get(((Number) obj).intValue());
                return null;
        }
    }
}
