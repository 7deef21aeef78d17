/*
 * Composable lambda that, by kind, calls PriceCalculator.Content,
 * GalleryScreenComposablesKt.showEmptyState, ScreenComposables.Content, or AppUtils.StoreBadge for
 * any other kind. Each call receives the stored q_2 value and the composer.
 */
package app.listeners;

import bu.a0_2;

import nl.GalleryScreenComposablesKt;

import pricing.PriceCalculator;

import screens.ScreenComposables;

import app.util4.AppUtils;

import z1.q_2;

public final class ScreenContentLambda implements qu.m {
    public final int kind;

    public final q_2 state;
    public ScreenContentLambda(q_2 state, int start, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        n1.m composer = (n1.m) arg0;
        ((Integer)arg1).intValue();

        switch (kind) {
            case 0:
                PriceCalculator.Content(state, composer, n1.b_2.G(1));
                break;
            case 1:
                GalleryScreenComposablesKt.showEmptyState(state, composer, n1.b_2.G(1));
                break;
            case 2:
                ScreenComposables.Content(state, composer, n1.b_2.G(1));
                break;
            default: {
                // Only this branch passes 7 to n1.b_2.G; the other kinds pass 1.
                AppUtils.StoreBadge(state, composer, n1.b_2.G(7));
            }
        }
        return a0_2.a;
    }
}
