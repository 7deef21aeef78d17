/*
 * Starts a checkout load. It builds an OrderType from the menu state and hands it, with the stored
 * CoroutineScope, to c0_2.B. It then passes a StateSetterLambda over $state to R on whatever B
 * returns.
 */
package app.checkout3;

import app.checkout.StateSetterLambda;

import app.checkout.ui2.OrderType;

import app.ui.f4_2;

import kotlinx.coroutines.CoroutineScope;
import kx.c0_2;

import androidx.compose.runtime.MutableState;

public final class LoadCheckoutAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    /**
     * Holds the CoroutineScope passed first to the constructor.
     */
    public final CoroutineScope $checkoutViewModel;
    public final f4_2 $menuState;
    public final MutableState $state;

    public LoadCheckoutAction(CoroutineScope coroutineScope, f4_2 menuState, MutableState state, int variant) {
        this.variant = variant;
        this.$checkoutViewModel = coroutineScope;
        this.$menuState = menuState;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            // Variant 0 builds the OrderType with 4 and the setter with 3; every other variant
            // uses 5 and 4.
            case 0:
                {
                    OrderType orderType = new OrderType(this.$menuState, null, 4);
                    c0_2.B(this.$checkoutViewModel, null, null, orderType, 3).R(new StateSetterLambda(this.$state, 3));
                    break;
                }
            default:
                {
                    OrderType orderType = new OrderType(this.$menuState, null, 5);
                    c0_2.B(this.$checkoutViewModel, null, null, orderType, 3).R(new StateSetterLambda(this.$state, 4));
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
