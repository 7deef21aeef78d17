/*
 * A coroutine body, run in a CoroutineScope, that writes two float values into two a1_2 objects
 * through their g1_2 type. The first value is the indicator position read from the ProgressState,
 * and the second is the offset fixed at construction. create copies the four captured values into
 * a new instance, and invoke runs that instance straight away with Unit. No call in the body takes
 * a continuation, so it completes without suspending.
 */
package app.home.components;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import n1.a1_2;
import n1.g1_2;

public final class OffsetAnimationJob extends SuspendLambda implements Function2 {
    public final ProgressState modifier;

    public final float offset;

    public final a1_2 animatableStart;

    public final a1_2 animatableEnd;

    public OffsetAnimationJob(ProgressState modifier, float offset, a1_2 animatableStart, a1_2 animatableEnd,
            Continuation completion) {
        // Arity 2 matches Function2: a scope and a continuation.
        super(2, completion);
        this.modifier = modifier;
        this.offset = offset;
        this.animatableStart = animatableStart;
        this.animatableEnd = animatableEnd;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        a1_2 animatableStart = this.animatableStart;
        a1_2 animatableEnd = this.animatableEnd;
        OffsetAnimationJob offsetAnimationJob = new OffsetAnimationJob(modifier, offset, animatableStart, animatableEnd, completion);
        return offsetAnimationJob;
    }

    @Override
    public Object invoke(Object value, Object completion) {
        OffsetAnimationJob job = (OffsetAnimationJob) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    // Sets the start state to the indicator position and the end state to the offset
    @Override
    public Object invokeSuspend(Object res) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before either value is written, so neither object
        // changes in that case.
        ResultKt.throwOnFailure(res);
        // The position is read when the body runs, not when the job is created, so it reflects the
        // indicator at that moment.
        float start = modifier.indicator.position;
        ((g1_2) animatableStart).i(start);
        // Both a1_2 arguments must also be g1_2 instances, or the casts throw ClassCastException.
        float end = this.offset;
        ((g1_2) animatableEnd).i(end);
        return Unit.INSTANCE;
    }
}
