/*
 * Two-argument suspend lambda bound to a CartViewModel, with kind selecting its action. kind 0
 * sets the view model's loadedItems to an empty list; any other kind puts an error about missing
 * order-details items into pendingRemovals. invoke builds a fresh copy through create and runs its
 * body at once with Unit.
 */
package app.cart;

import app.image.network.ButtonComposable;

import app.permission.UiSupport;

import kotlin.Unit;

import collect.EmptyList;

import coroutines.SuspendLambda;

import intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import concurrent.CoroutineScope;

import functions.ComposableFunction2;

public final class OrderResetAction extends SuspendLambda implements ComposableFunction2 {
    public final int kind;
    public final CartViewModel owner;

    public OrderResetAction(CartViewModel owner, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            default:
                return new OrderResetAction(this.owner, continuation, 1);
            case 0:
                return new OrderResetAction(this.owner, continuation, 0);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int id = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (id) {
            case 0: {
                // invokeSuspend has no suspension point and returns Unit in both branches, so
                // invoke can return Unit directly after running it.
                OrderResetAction clearAction = (OrderResetAction) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                clearAction.invokeSuspend(unit);
                return unit;
            }
            default: {
                // Same path as kind 0; only the body chosen inside invokeSuspend differs.
                OrderResetAction errorAction = (OrderResetAction) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                errorAction.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CartViewModel owner = this.owner;
        switch (kind) {
            default:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The resumed value is passed to rethrowIfFailed before the view model's state is
                // touched.
                UiSupport.rethrowIfFailed(obj);
                // Any kind other than 0 reports the error, for example kind 1 or a kind 7 folded
                // to 1 by create.
                ButtonComposable.setError(owner.pendingRemovals, new Throwable("reOrder: orderDetails items null"));
                return unit;
            case 0:
                CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(obj);
                // EmptyList.INSTANCE is one shared empty list, so clearing allocates nothing.
                ButtonComposable.setValue(owner.loadedItems, EmptyList.INSTANCE);
                return unit;
        }
    }
}
