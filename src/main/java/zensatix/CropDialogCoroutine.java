/*
 * Coroutine body bound to a CropDialogFragment that performs one of two fragment updates, chosen
 * by kind: 0 updates the fragment state with an InvokeDispatcher, and any other value turns the
 * progress display off. invoke builds a fresh instance through create for the given continuation
 * and runs invokeSuspend with Unit. Neither branch suspends, so each call completes in one step
 * and returns Unit.
 */
package zensatix;

import base.UnitValue;

import app.permission.UiSupport;
import app.providers.InvokeDispatcher;

import com.quarera.pelredor.ui.crop.CropDialogFragment;

import coroutines.SuspendLambda;

import intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import scope.CoroutineScope;

import functions.ComposableFunction2;

public final class CropDialogCoroutine
        extends SuspendLambda
        implements ComposableFunction2 {

    public final CropDialogFragment fragment;
    public final int kind;

    public CropDialogCoroutine(CropDialogFragment owner, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.fragment = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new CropDialogCoroutine(this.fragment, continuation, 0);

            default:
                return new CropDialogCoroutine(this.fragment, continuation, 1);
        }

    }

    @Override
    public final Object invoke(Object previous, Object thisArg) {
        switch (this.kind) {
            case 0:
                return ((CropDialogCoroutine) create(
                        (CoroutineScope) previous,
                        (Continuation) thisArg
                )).invokeSuspend(UnitValue.INSTANCE);

            default:
                return ((CropDialogCoroutine) create(
                        (CoroutineScope) previous,
                        (Continuation) thisArg
                )).invokeSuspend(UnitValue.INSTANCE);

        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.kind) {
            case 0: {
                CoroutineSingletons $COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(object);
                this.fragment.updateState(new InvokeDispatcher(10));
                return UnitValue.INSTANCE;
            }

            default: {
                CoroutineSingletons $COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(object);
                this.fragment.showProgress(false);
                return UnitValue.INSTANCE;
            }
        }
    }
}
