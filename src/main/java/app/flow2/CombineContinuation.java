/*
 * Builds a CombinedState from three Outcome values and a PhotoDomainModel, and serves as a
 * five-argument suspend transform: four values plus the continuation. invoke never works on the
 * receiving instance. It creates a fresh instance that carries the caller's continuation, copies
 * the four arguments into that instance's fields, and runs invokeSuspend on it at once.
 * invokeSuspend reads those fields back and returns the result directly, so a call finishes
 * without suspending.
 */
package app.flow2;

import app.combined.CombinedState;
import app.photo.PhotoDomainModel;
import app.util.ResultChecks;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;

import progress.Outcome;

public final class CombineContinuation extends SuspendLambda implements Function5 {
    /**
     * Per-call inputs. invoke writes them into a new instance and invokeSuspend reads them back;
     * an instance that is only passed around keeps them null.
     */
    public PhotoDomainModel photoDomainModel;
    public Outcome outcome;
    public Outcome outcome2;
    public Outcome outcome3;
    // Selects which of the merged combine transforms this instance runs
    public final int variant;

    /**
     * An arity of 5 is the transform's parameter count, including the continuation; invoke passes
     * 5 to each copy it makes.
     */
    public CombineContinuation(int arity, Continuation continuation, int variant) {
        super(arity, continuation);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3, Object o4) {
        int variant = this.variant;
        Outcome outcome = (Outcome) o;
        Outcome outcome2 = (Outcome) o1;
        Outcome outcome3 = (Outcome) o2;
        PhotoDomainModel photoDomainModel = (PhotoDomainModel) o3;
        Continuation continuation = (Continuation) o4;
        // Both branches copy the same arguments and differ only in the variant the new instance
        // carries, which then picks the branch in invokeSuspend.
        switch (variant) {
            case 0:
                {
                    CombineContinuation combineContinuation = new CombineContinuation(5, continuation, 0);
                    combineContinuation.outcome = outcome;
                    combineContinuation.outcome2 = outcome2;
                    combineContinuation.outcome3 = outcome3;
                    combineContinuation.photoDomainModel = photoDomainModel;
                    return combineContinuation.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    CombineContinuation combineContinuation = new CombineContinuation(5, continuation, 1);
                    combineContinuation.outcome = outcome;
                    combineContinuation.outcome2 = outcome2;
                    combineContinuation.outcome3 = outcome3;
                    combineContinuation.photoDomainModel = photoDomainModel;
                    return combineContinuation.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (variant) {
            case 0:
                {
                    Outcome outcome = this.outcome;
                    Outcome outcome2 = this.outcome2;
                    Outcome outcome3 = this.outcome3;
                    PhotoDomainModel photoDomainModel = this.photoDomainModel;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // The incoming value goes through ResultChecks.throwOnFailure before any
                    // result is built; when called from invoke it is always Unit.INSTANCE.
                    ResultChecks.throwOnFailure(obj);
                    // Argument order is kept: the first invoke argument becomes the first
                    // CombinedState argument, and the model becomes the last.
                    return new CombinedState(outcome, outcome2, outcome3, photoDomainModel);
                }
            default:
                {
                    Outcome outcome = this.outcome;
                    Outcome outcome2 = this.outcome2;
                    Outcome outcome3 = this.outcome3;
                    PhotoDomainModel photoDomainModel = this.photoDomainModel;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultChecks.throwOnFailure(obj);
                    return new CombinedState(outcome, outcome2, outcome3, photoDomainModel);
                }
        }
    }
}
