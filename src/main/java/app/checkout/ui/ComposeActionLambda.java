/*
 * Two-argument composable callback whose constructor fixes one of two variants. Kind 0 calls e5.f
 * with the modifier, the action, the enabled flag and flags with bit 0 set. Kind 1 calls
 * OrderDetailsKt.renderReorderButton and passes flags as its own argument. In both variants the
 * first argument must be a Composer and the result is Unit.
 */
package app.checkout.ui;

import com.google.android.gms.internal.measurement.e5;

import app.checkout3.OrderDetailsKt;

public final class ComposeActionLambda implements functions.ComposableFunction2 {
    public final int kind;
    public final app.textlayer.ComposeModifier modifier;
    public final boolean enabled;
    public final int flags;
    public final functions.ActionCallback action;

    public ComposeActionLambda(app.textlayer.ComposeModifier modifier, int flags, boolean enabled, functions.ActionCallback action, int i) {
        this.kind = 1;
        this.modifier = modifier;
        this.enabled = enabled;
        this.flags = flags;
        this.action = action;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0:
                runtime.Composer composer = (runtime.Composer) object;
                ((Integer) object2).getClass();
                // Bit 0 is forced on before the update, e.g. flags 6 becomes 7.
                int i = runtime.ComposerKt.updateChangedFlags(this.flags | 1);
                e5.f(this.modifier, this.action, this.enabled, composer, i);
                break;
            default:
                runtime.Composer composer2 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                // This variant passes the constant 1 through updateChangedFlags and hands flags
                // over unmerged as the first argument.
                int i2 = runtime.ComposerKt.updateChangedFlags(1);
                OrderDetailsKt.renderReorderButton(this.flags, i2, composer2, this.action, this.modifier, this.enabled);
                break;
        }
        return base.Unit.INSTANCE;
    }

    public ComposeActionLambda(app.textlayer.ComposeModifier modifier, functions.ActionCallback action, boolean enabled, int flags) {
        this.kind = 0;
        this.modifier = modifier;
        this.action = action;
        this.enabled = enabled;
        this.flags = flags;
    }
}
