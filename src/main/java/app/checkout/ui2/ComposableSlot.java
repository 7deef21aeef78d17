/*
 * Wraps one composable call in a Function2 so it can be handed around as content and run later
 * with a Composer. The constructor fixes which of four composables runs and the modifier and
 * action it gets. invoke picks the composable by variant and passes its first argument on as the
 * Composer.
 */
package app.checkout.ui2;

import app.util2.CommonUtils;
import app.price.PriceCalculator;
import app.checkout.thankyou.ThankYouScreenKt;

public final class ComposableSlot implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final androidx.compose.ui.Modifier $modifier;
    public final kotlin.jvm.functions.Function0 $action;

    public ComposableSlot(androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function0 action, int changed, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$action = action;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Variant 0 reaches UseLocationEmptyState, 1 reaches ThankYouScreen, 2 reaches
        // EmptyContent, and every other value reaches PriceContent.
        int variant = this.variant;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        switch (variant) {
            case 0:
                {
                    // The flags passed on come from a constant, so they do not depend on the
                    // second argument of invoke.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    StoreSelectionComposables.UseLocationEmptyState(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
            case 1:
                {
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    ThankYouScreenKt.ThankYouScreen(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
            case 2:
                {
                    // This branch alone derives its flags from 49 instead of 1.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
                    CommonUtils.EmptyContent(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
            default:
                {
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    PriceCalculator.PriceContent(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
