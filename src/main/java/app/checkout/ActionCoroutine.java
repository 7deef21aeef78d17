/*
 * Kotlin suspend lambda whose behavior is set by kind at construction: 0, 1 or any other value. A
 * coroutine builder calls invoke with a scope and a continuation. invoke asks create for a fresh
 * copy bound to that continuation, runs invokeSuspend on it once and returns Unit. invokeSuspend
 * hands the resume value to UiSupport.rethrowIfFailed, then acts on target only while
 * owner.isValid() is true. Kind 0 and the default kind cast target to e2.m and call h(1); kind 1
 * passes target to the static e2.i_2.a.
 */
package app.checkout;

import app.slider.ValidatedTextFieldState;

import kotlin.coroutines.Continuation;

import app.permission.UiSupport;

public final class ActionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final e2.i_2 target;
    public final ValidatedTextFieldState owner;
    /**
     * super(2, continuation) declares an arity of two, matching the scope and continuation that
     * invoke receives.
     */
    public ActionCoroutine(ValidatedTextFieldState owner, e2.i_2 target, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (kind) {
            case 0:
                return new ActionCoroutine(owner, target, completion, 0);
            case 1:
                return new ActionCoroutine(owner, target, completion, 1);
            default:
                return new ActionCoroutine(owner, target, completion, 2);
        }
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // All three branches are identical. The value returned by invokeSuspend is dropped and
        // Unit is returned, since every branch of invokeSuspend itself returns Unit.
        switch (kind) {
            case 0: {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) arg0;
                Continuation completion = (Continuation) arg1;
                ActionCoroutine coroutine = (ActionCoroutine) create(scope, completion);
                kotlin.Unit result = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(result);
                return result;
            }
            case 1: {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) arg0;
                Continuation completion = (Continuation) arg1;
                ActionCoroutine coroutine = (ActionCoroutine) create(scope, completion);
                kotlin.Unit result = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(result);
                return result;
            }
            default: {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) arg0;
                Continuation completion = (Continuation) arg1;
                ActionCoroutine coroutine = (ActionCoroutine) create(scope, completion);
                kotlin.Unit result = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(result);
                return result;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object arg0) {
        switch (kind) {
            case 0: {
                gu.a_2 safe = gu.a_2.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(arg0);
                // When owner reports that it is not valid, the coroutine completes with Unit and
                // target is left untouched.
                if (this.owner.isValid()) {
                    // The cast throws ClassCastException if target, which is declared as e2.i_2,
                    // is not an e2.m.
                    e2.m target = (e2.m) this.target;
                    target.h(1);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                gu.a_2 safe = gu.a_2.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(arg0);
                if (this.owner.isValid()) {
                    e2.i_2 state = this.target;
                    e2.i_2.a(state);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                gu.a_2 safe = gu.a_2.COROUTINE_SUSPENDED;
                UiSupport.rethrowIfFailed(arg0);
                if (this.owner.isValid()) {
                    e2.m target = (e2.m) this.target;
                    target.h(1);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
