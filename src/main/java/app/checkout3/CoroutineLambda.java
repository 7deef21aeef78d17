/*
 * Holds two coroutine bodies of arity two, chosen by classId. Each call to invoke goes through
 * create, which builds a fresh instance carrying the same four captures and stores the call's
 * value in argument, then runs invokeSuspend on that copy. Id 0 reacts to a LoadState and acts
 * only on DISMISSING. Any other id hands two actions, which share one f_2, to c0_2.B in the given
 * CoroutineScope.
 */
package app.checkout3;

import app.actions.DispatchTask;
import app.actions.PagerViewModel;
import app.checkout.ui2.LoadState;
import app.checkout.ui2.SheetAnimationLambda;
import app.dispatch.MultiStageSuspendLambda;
import app.dispatch2.DispatchLambda2;
import app.orders.CallbackDispatcher;
import app.permissions.ProductChangeAction;

import kotlin.Unit;

import app.permission.b_2;

import gu.CoroutineSingletons;

import coroutines.SuspendLambda;

import app.ui.f4_2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kx.c0_2;
import kx.k1_2;

import m0.f_2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

import z2.g1_2;

/**
 * Two coroutine bodies share this class. With classId 0 the captures are (CoroutineScope, f4_2,
 * MutableState, PagerViewModel); with any other classId they are (f_2, g1_2, DispatchLambda2, DispatchTask).
 */
public final class CoroutineLambda extends SuspendLambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int classId;
    /**
     * The four captures keep the same slots in every copy made by create; their types depend on
     * classId, as the class comment lists.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Value of the current call, written by create before invokeSuspend reads it; each call gets
     * its own copy, so calls do not share it.
     */
    public Object argument;

    public CoroutineLambda(Object first, Object second, Object third, Object fourth, Continuation continuation, int classId) {
        // Arity 2 matches invoke's value and continuation parameters.
        super(2, continuation);
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Any classId other than 0 builds an instance with id 1, so an instance made with id 2 or
        // more still runs the second body after create.
        switch (this.classId) {
            case 0:
                CoroutineLambda coroutineIntrinsics = new CoroutineLambda((CoroutineScope) first, (f4_2) second, (MutableState) third, (PagerViewModel) fourth, (Continuation) continuation, 0);
                coroutineIntrinsics.argument = value;
                return coroutineIntrinsics;
            default:
                CoroutineLambda coroutineIntrinsics2 = new CoroutineLambda((f_2) first, (g1_2) second, (DispatchLambda2) third, (DispatchTask) fourth, (Continuation) continuation, 1);
                coroutineIntrinsics2.argument = value;
                return coroutineIntrinsics2;
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        switch (this.classId) {
            case 0:
                // Id 0 casts the value to LoadState and always returns Unit, whatever
                // invokeSuspend returns.
                CoroutineLambda coroutineIntrinsics = (CoroutineLambda) create((LoadState) value, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                coroutineIntrinsics.invokeSuspend(unit);
                return unit;
            default:
                // Other ids cast the value to CoroutineScope and return invokeSuspend's result
                // directly.
                return ((CoroutineLambda) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int id = this.classId;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (id) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // b_2.H receives the incoming result before either body reads argument.
                b_2.H(result);
                LoadState loadState = (LoadState) this.argument;
                // Only DISMISSING does anything; every other LoadState returns Unit straight away.
                if (loadState == LoadState.DISMISSING) {
                    // The sheet capture goes into a SheetAnimationLambda passed to c0_2.B on the
                    // captured scope, and the returned k1_2 is kept so a callback can be attached
                    // to it.
                    k1_2 job = c0_2.B((CoroutineScope) first, null, null, new SheetAnimationLambda((f4_2) second, null, 3), 3);
                    final MutableState captured = (MutableState) third;
                    final PagerViewModel pagerViewModel = (PagerViewModel) fourth;
                    // The callback receives the same sheet, MutableState, scope and view model that were
                    // used to start the job above.
                    job.R(new CallbackDispatcher((f4_2) second, captured, (CoroutineScope) first, pagerViewModel, 4));
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                b_2.H(result);
                // The scope comes from this call's argument, not from a capture.
                CoroutineScope coroutineScope = (CoroutineScope) this.argument;
                f_2 state = (f_2) first;
                // Both actions are given the same f_2; the first call's return value is dropped.
                c0_2.B(coroutineScope, null, null, new MultiStageSuspendLambda(state, (g1_2) second, (DispatchLambda2) third, null, 28), 3);
                // The value from the second c0_2.B call, for the ProductChangeAction, becomes this
                // body's result.
                return c0_2.B(coroutineScope, null, null, new ProductChangeAction(state, (DispatchTask) fourth, null, 12), 3);
        }
    }
}
