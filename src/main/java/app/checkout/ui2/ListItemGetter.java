/*
 * Looks up an element of a List by an index passed as a Number and returns null, the same lookup
 * ArrayItemGetter performs over an ArrayList, so a call either returns null or throws.
 */
package app.checkout.ui2;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * All twenty cases and the default are identical, so kind has no effect on the result.
 */
public final class ListItemGetter implements Function1 {

    /**
     * Any int is accepted, including values above 19, which fall to the default branch.
     */
    public final int kind;

    public final List items;

    public ListItemGetter(int kind, List items) {
        this.kind = kind;
        // The list is held by reference, so later changes to it affect later lookups.
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is narrowed with Number.intValue, so 2L and 2.9 both read index 2. A
        // non-Number throws ClassCastException, and null throws NullPointerException. An index
        // outside 0..size-1 throws IndexOutOfBoundsException from get.
        switch (this.kind) {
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
            case 5:
                this.items.get(((Number) obj).intValue());
                return null;
            case 6:
                this.items.get(((Number) obj).intValue());
                return null;
            case 7:
                this.items.get(((Number) obj).intValue());
                return null;
            case 8:
                this.items.get(((Number) obj).intValue());
                return null;
            case 9:
                this.items.get(((Number) obj).intValue());
                return null;
            case 10:
                this.items.get(((Number) obj).intValue());
                return null;
            case 11:
                this.items.get(((Number) obj).intValue());
                return null;
            case 12:
                this.items.get(((Number) obj).intValue());
                return null;
            case 13:
                this.items.get(((Number) obj).intValue());
                return null;
            case 14:
                this.items.get(((Number) obj).intValue());
                return null;
            case 15:
                this.items.get(((Number) obj).intValue());
                return null;
            case 16:
                this.items.get(((Number) obj).intValue());
                return null;
            case 17:
                this.items.get(((Number) obj).intValue());
                return null;
            case 18:
                this.items.get(((Number) obj).intValue());
                return null;
            case 19:
                this.items.get(((Number) obj).intValue());
                return null;
            default:
                this.items.get(((Number) obj).intValue());
                return null;
        }
    }
}
