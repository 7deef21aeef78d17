/*
 * A restricted suspend lambda over an AwaitPointerEventScope. Its body only rethrows a failed
 * result and then finishes. PointerSuspendHandler passes a new instance of it to the pointer input
 * scope.
 */
package app.home.components;

import androidx.compose.ui.input.pointer.AwaitPointerEventScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NoOpPointerHandler extends RestrictedSuspendLambda implements Function2<Object, Object, Object> {
    public NoOpPointerHandler(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call makes a new instance bound to the given completion. Nothing from value is
        // stored, because the body reads no captured state.
        return new NoOpPointerHandler(2, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds a new instance and runs its body at once with Unit. The returned value is Unit,
        // not whatever the body yields.
        NoOpPointerHandler handler = (NoOpPointerHandler) create((AwaitPointerEventScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if resumed with a failure result. Otherwise it completes immediately without ever
        // suspending.
        ResultKt.throwOnFailure($result);
        return Unit.INSTANCE;
    }
}
