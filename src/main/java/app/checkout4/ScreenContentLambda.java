/*
 * Stores the arguments for CheckoutScreenComposables.HelpTopBarScreen. When it is invoked as a
 * two-argument function, it casts the first argument to a Composer and makes that call with them.
 * The second argument is never read.
 */
package app.checkout4;

import kotlin.Unit;

import app.checkout5.TopBarScreenTitle;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

public final class ScreenContentLambda implements Function2 {
    public final Modifier modifier;
    public final float dimension;
    public final TopBarScreenTitle screen;
    public final n2.f_2 listener;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onHelp;

    public ScreenContentLambda(Modifier modifier, float dimension, TopBarScreenTitle screen, n2.f_2 listener, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onHelp, int flags) {
        this.modifier = modifier;
        this.dimension = dimension;
        this.screen = screen;
        this.listener = listener;
        this.onBack = onBack;
        this.onHelp = onHelp;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        // The changed flags passed on come from the fixed value 196609 run through
        // updateChangedFlags, not from the invoke arguments.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609);
        CheckoutScreenComposables.HelpTopBarScreen(this.modifier, this.dimension, this.screen, this.listener, this.onBack, this.onHelp, composer, changed);
        return a0_2.a;
    }
}
