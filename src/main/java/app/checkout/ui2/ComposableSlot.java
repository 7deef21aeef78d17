package app.checkout.ui2;

import app.util2.CommonUtils;
import app.price.PriceCalculator;
import app.checkout.thankyou.ThankYouScreenKt;

/**
 * Shows one of four screens with the stored modifier and action. Variant selects the screen, and
 * every value from 3 up falls through to PriceContent.
 */
public final class ComposableSlot implements qu.m {
    public final int variant;
    public final z1.q_2 $modifier;
    public final qu.a_2 $action;

    public ComposableSlot(z1.q_2 modifier, qu.a_2 action, int changed, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$action = action;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        n1.m composer = (n1.m) o;
        switch (variant) {
            case 0:
                {
                    int changedFlags = n1.b_2.G(1);
                    StoreSelectionComposables.UseLocationEmptyState(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
            case 1:
                {
                    int changedFlags = n1.b_2.G(1);
                    ThankYouScreenKt.ThankYouScreen(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
            case 2:
                {
                    // This screen gets G(49) where the others get G(1); keep each value with its
                    // screen.
                    int changedFlags = n1.b_2.G(49);
                    CommonUtils.EmptyContent(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
            default:
                {
                    int changedFlags = n1.b_2.G(1);
                    PriceCalculator.PriceContent(this.$modifier, this.$action, composer, changedFlags);
                    break;
                }
        }
        return bu.a0_2.a;
    }
}
