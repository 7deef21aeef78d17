package app.checkout4;

import bu.a0_2;

import app.checkout5.TopBarScreenTitle;

import qu.m;

import z1.q_2;

public final class ScreenContentLambda implements m {
    public final q_2 modifier;
    public final float dimension;
    public final TopBarScreenTitle screen;
    public final n2.f_2 listener;
    public final qu.a_2 onBack;
    public final qu.a_2 onHelp;

    /**
     * The trailing int is not stored.
     */
    public ScreenContentLambda(q_2 modifier, float dimension, TopBarScreenTitle screen, n2.f_2 listener, qu.a_2 onBack, qu.a_2 onHelp, int flags) {
        this.modifier = modifier;
        this.dimension = dimension;
        this.screen = screen;
        this.listener = listener;
        this.onBack = onBack;
        this.onHelp = onHelp;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        n1.m composer = (n1.m) object;
        // The change flags come from a fixed constant, not from the second invoke argument.
        int changed = n1.b_2.G(196609);
        // Every captured value is passed through unchanged on each invocation.
        CheckoutScreenComposables.HelpTopBarScreen(this.modifier, this.dimension, this.screen, this.listener, this.onBack, this.onHelp, composer, changed);
        return a0_2.a;
    }
}
