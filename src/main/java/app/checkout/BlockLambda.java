/*
 * A suspend lambda, shared by six variants, that runs a stored Function0 once when started with a
 * CoroutineScope. The invoke method builds a fresh copy through create with the given continuation
 * and runs invokeSuspend on it with Unit. The invokeSuspend method rethrows a failed result, calls
 * the block and completes with Unit without ever suspending.
 */
package app.checkout;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class BlockLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects the merged lambda variant; every variant runs the same block.
    public final int classId;
    /**
     * Called directly inside invokeSuspend; an exception it throws is not caught here and
     * propagates out of the coroutine body.
     */
    public final Function0 $block;

    /**
     * Arity 2 in super matches Function2. classId is kept so that create can rebuild the
     * same variant.
     */
    public BlockLambda(Function0 actionCallback, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.$block = actionCallback;
    }

    /**
     * Each copy keeps the same block and classId, so it behaves like this instance. Any classId
     * outside 0 to 4 is rebuilt as 5: for example 7 becomes 5, which runs the same code. The scope
     * in obj is not stored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new BlockLambda(this.$block, continuation, 0);
            case 1:
                return new BlockLambda(this.$block, continuation, 1);
            case 2:
                return new BlockLambda(this.$block, continuation, 2);
            case 3:
                return new BlockLambda(this.$block, continuation, 3);
            case 4:
                return new BlockLambda(this.$block, continuation, 4);
            default:
                return new BlockLambda(this.$block, continuation, 5);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is created on each call instead of running on this one, so the lambda can
        // be started many times. The casts throw ClassCastException if obj is not a CoroutineScope
        // or obj2 is not a Continuation.
        switch (this.classId) {
            case 0:
                return ((BlockLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((BlockLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((BlockLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((BlockLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((BlockLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((BlockLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // All branches are identical; a new branch should keep the same order of checking the
        // result before running the block.
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Throws if obj is a failure result, so the block is skipped when resumed with an
                // exception; the Unit passed by invoke never throws.
                ResultKt.throwOnFailure(obj);
                this.$block.invoke();
                // Returning Unit rather than COROUTINE_SUSPENDED completes the coroutine at once.
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.$block.invoke();
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.$block.invoke();
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.$block.invoke();
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.$block.invoke();
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.$block.invoke();
                return Unit.INSTANCE;
        }
    }
}
