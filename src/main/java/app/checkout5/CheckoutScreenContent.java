/*
 * Holds every argument of the checkout content composable so the call can be made later as a
 * two-argument function. invoke casts its first argument to a Composer and re-runs
 * ComposeHelpers.checkoutContent with the captured values, then returns Unit.
 */
package app.checkout5;

import app.checkout4.CheckoutCustomerInfoViewModel;

import app.cart.CartOps;

import app.install.AttributionReporter;

import app.analytics2.AnalyticsTracker;

import app.permissions.PermissionManager;

import app.ui.support2.ComposeHelpers;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class CheckoutScreenContent implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final z5.a0_2 itemList;
    public final g0.s0_2 paddingValues;
    public final CheckoutCustomerInfoViewModel customerInfoViewModel;
    public final PermissionManager permissionManager;
    public final AttributionReporter attributionReporter;
    public final Function0 onBack;
    public final AnalyticsTracker analyticsTracker;
    public final CartOps cartOps;
    public final Function0 onClose;
    public final Function0 onFinish;

    public CheckoutScreenContent(androidx.compose.ui.Modifier modifier, z5.a0_2 itemList, g0.s0_2 paddingValues, CheckoutCustomerInfoViewModel customerInfoViewModel, PermissionManager permissionManager, AttributionReporter attributionReporter, Function0 onBack, AnalyticsTracker analyticsTracker, CartOps cartOps, Function0 onClose, Function0 onFinish, int flags) {
        this.modifier = modifier;
        this.itemList = itemList;
        this.paddingValues = paddingValues;
        this.customerInfoViewModel = customerInfoViewModel;
        this.permissionManager = permissionManager;
        this.attributionReporter = attributionReporter;
        this.onBack = onBack;
        this.analyticsTracker = analyticsTracker;
        this.cartOps = cartOps;
        this.onClose = onClose;
        this.onFinish = onFinish;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // A first argument that is not a Composer fails this cast with ClassCastException.
        Composer composer = (Composer) composerArg;
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1572865);
        // The values are passed by position, so this order must match checkoutContent's parameter
        // list exactly, with the Composer and the mask going last.
        ComposeHelpers.checkoutContent(this.modifier, this.itemList, this.paddingValues, this.customerInfoViewModel, this.permissionManager, this.attributionReporter, this.onBack, this.analyticsTracker, this.cartOps, this.onClose, this.onFinish, composer, changed);
        return Unit.INSTANCE;
    }
}
