/*
 * Packs three strings, two ints and a target into a Compose two-argument callback that re-runs
 * SharedHelpers.PriceLine or CommonUtils.CheckoutTotalRow with the Composer it receives. Both
 * functions take the same arguments in the same order, so kind alone decides which one runs. The
 * second callback argument is unboxed and ignored, and Unit is returned.
 */
package actions;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import z1.q_2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import executors.SharedHelpers;

import app.common.CommonUtils;

public final class OptionAction implements Function2 {
    public final int kind;
    public final q_2 target;
    public final String title;
    public final String subtitle;
    public final String description;
    public final int mode;
    public final int value;

    /**
     * Parameters run mode, value, kind, then the strings and target, which differs from the field
     * order, so positional callers must follow this order.
     */
    public OptionAction(int mode, int value, int kind, String title, String subtitle, String description, q_2 target) {
        this.kind = kind;
        this.target = target;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                // mode serves as the changed flags and gets its lowest bit set before
                // updateChangedFlags, while value is passed through unchanged.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.mode | 1);
                SharedHelpers.PriceLine(changed, this.value, this.title, this.subtitle, this.description, composer, this.target);
                break;
            default:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.mode | 1);
                CommonUtils.CheckoutTotalRow(changed2, this.value, this.title, this.subtitle, this.description, composer, this.target);
                break;
        }
        return Unit.INSTANCE;
    }
}
