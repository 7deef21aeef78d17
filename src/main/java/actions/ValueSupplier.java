/*
 * Zero-argument callback that returns a value from its owner, choosing by kind between owner.d and
 * owner.f().
 */
package actions;

import kotlin.jvm.functions.Function0;

import y.q1_2;

public final class ValueSupplier implements Function0 {
    public final int kind;
    public final q1_2 owner;

    public ValueSupplier(q1_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2 and 4 return owner.d.getValue(); 1, 3 and any other value, including 5, 6 or
        // negatives, return owner.f().
        switch (kind) {
            case 0:
                return owner.d.getValue();
            case 1:
                return owner.f();
            case 2:
                return owner.d.getValue();
            case 3:
                return owner.f();
            case 4:
                return owner.d.getValue();
            default:
                return owner.f();
        }
    }
}
