/*
 * A one-argument suspend lambda that runs a single step on a shared ScreenController, chosen by
 * kind. Kind 0 clears the controller's dirty flag, 1 calls refresh, 2 calls update with the
 * current dirty value, and any other kind calls reset. invoke(continuation) makes a fresh instance
 * of the same kind through create, runs its body at once with Unit and returns Unit. No body
 * returns COROUTINE_SUSPENDED, so each step finishes inside that call.
 */
package app.checkout.ui;

import app.permission.UiSupport;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ScreenStateLambda extends coroutines.SuspendLambda implements Function1 {
    /**
     * Values 0 to 2 pick their own branch; any other value acts as 3, and create turns it into 3.
     */
    public final int kind;
    public final ScreenController controller;

    public ScreenStateLambda(ScreenController screenController, Continuation continuation, int i) {
        // Arity 1: the only argument the lambda takes is its Continuation.
        super(1, continuation);
        this.kind = i;
        this.controller = screenController;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each copy keeps the kind and controller and differs only in its continuation.
        switch (this.kind) {
            case 0:
                return new ScreenStateLambda(this.controller, continuation, 0);
            case 1:
                return new ScreenStateLambda(this.controller, continuation, 1);
            case 2:
                return new ScreenStateLambda(this.controller, continuation, 2);
            default:
                return new ScreenStateLambda(this.controller, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The copy is bound to obj, which must be a Continuation or the cast throws.
                ScreenStateLambda screenStateLambda = (ScreenStateLambda) create((Continuation) obj);
                base.Unit unit = base.Unit.INSTANCE;
                screenStateLambda.invokeSuspend(unit);
                return unit;
            case 1:
                ScreenStateLambda screenStateLambda2 = (ScreenStateLambda) create((Continuation) obj);
                base.Unit unit2 = base.Unit.INSTANCE;
                screenStateLambda2.invokeSuspend(unit2);
                return unit2;
            case 2:
                ScreenStateLambda screenStateLambda3 = (ScreenStateLambda) create((Continuation) obj);
                base.Unit unit3 = base.Unit.INSTANCE;
                screenStateLambda3.invokeSuspend(unit3);
                return unit3;
            default:
                ScreenStateLambda screenStateLambda4 = (ScreenStateLambda) create((Continuation) obj);
                base.Unit unit4 = base.Unit.INSTANCE;
                screenStateLambda4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // In every kind, rethrowIfFailed sees the resume value before the controller is
                // touched.
                UiSupport.rethrowIfFailed(obj);
                // Kind 2 reads this same field, so if kind 0 runs first, update receives false.
                this.controller.dirty = false;
                return base.Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(obj);
                this.controller.refresh();
                return base.Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(obj);
                ScreenController screenController = this.controller;
                screenController.update(screenController.dirty);
                return base.Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(obj);
                this.controller.reset();
                return base.Unit.INSTANCE;
        }
    }
}
