/*
 * Composable two-argument function that draws an OrderDetailsDomainModel with a callback: mode 0
 * calls CropCalculator.render, any other mode calls OrderDetailsKt.orderSummary, both with the
 * composer and changed flags computed from 1. The second argument must be an Integer: the cast
 * fails on any other type, and the getClass call throws a NullPointerException when it is null.
 */
package app.state;

import app.domain.OrderDetailsDomainModel;

import app.frame.CropCalculator;

import app.order.details.OrderDetailsKt;

import lang.Unit;

import kotlin.jvm.functions.Function1;

import runtime.Composer;

import runtime.ComposerKt;

import functions.ComposableFunction2;

public final class StateAction implements ComposableFunction2 {
    public final int mode;
    public final OrderDetailsDomainModel owner;

    public final Function1 callback;

    public StateAction(OrderDetailsDomainModel owner, Function1 callback, int extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composer, Object receiver) {
        int composerId = this.mode;
        Composer c = (Composer) composer;
        ((Integer) receiver).getClass();
        switch (composerId) {
            default:
                int changedId = ComposerKt.changedFlags(1);
                OrderDetailsKt.orderSummary(owner, this.callback, c, changedId);
                break;
            case 0:
                changedId = ComposerKt.changedFlags(1);
                CropCalculator.render(owner, this.callback, c, changedId);
                break;
        }
        return Unit.INSTANCE;
    }

}
