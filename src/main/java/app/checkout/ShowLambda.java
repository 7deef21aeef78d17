package app.checkout;

import kotlin.Unit;

public final class ShowLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public final e2.i_2 owner;
    public ShowLambda(e2.i_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;

    }

    @Override
    public final Object invoke() {
        // Every kind makes the same e2.i_2.a call on owner, so kind has no effect on behavior.
        switch (kind) {
            case 0:
                e2.i_2.a(this.owner);
                break;
            case 1:
                e2.i_2.a(this.owner);
                break;
            case 2:
                e2.i_2.a(this.owner);
                break;
            case 3:
                e2.i_2.a(this.owner);
                break;
            default:
                e2.i_2.a(this.owner);
        }
        return a0_2.a;
    }
}
