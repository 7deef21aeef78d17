/*
 * Restart body for two confirmation composables on CheckoutConfirmComposables.INSTANCE that share
 * one argument list: modifier, store model, checkout input, a c1 value, a content callback and two
 * actions. On invoke it calls ConfirmOrderDetails when mode is 0 and ConfirmOrderPage for any
 * other mode. In both cases it passes the stored changedFlags back with the low bit set, and
 * returns Unit.
 */
package checkout.confirm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import checkout2.CheckoutInputDomainModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import n1.c1;

import app.store.model.AvailableStoreModel;

import z1.q_2;

public final class ComposableSectionLambda implements Function2 {
    public final int mode;

    public final q_2 modifier;

    public final AvailableStoreModel state;

    public final CheckoutInputDomainModel theme;

    public final c1 animation;

    public final Function1 content;

    public final Function0 onDismiss;

    public final Function0 onConfirm;

    /**
     * The flags recorded by the caller. invoke reuses them instead of the changed argument it
     * receives.
     */
    public final int changedFlags;

    public ComposableSectionLambda(q_2 modifier, AvailableStoreModel state, CheckoutInputDomainModel theme, c1 animation, Function1 content, Function0 onDismiss, Function0 onConfirm, int changedFlags, int mode) {
        super();
        this.mode = mode;
        this.modifier = modifier;
        this.state = state;
        this.theme = theme;
        this.animation = animation;
        this.content = content;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // mode selects which confirmation composable is restarted
        switch (mode) {
            case 0: {
                // changedFlags | 1 sets the lowest bit before updateChangedFlags, so 0x30, for
                // example, becomes 0x31. Both branches derive their flags this way.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CheckoutConfirmComposables.INSTANCE.ConfirmOrderDetails(modifier, state, theme, animation, content, onDismiss, onConfirm, (Composer) composer, flags);
                Unit result = Unit.INSTANCE;
                return result;
            }
            // Any mode other than 0 lands here, not only 1.
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CheckoutConfirmComposables.INSTANCE.ConfirmOrderPage(modifier, state, theme, animation, content, onDismiss, onConfirm, (Composer) composer, flags);
                Unit result = Unit.INSTANCE;
                return result;
            }
        }
    }
}
