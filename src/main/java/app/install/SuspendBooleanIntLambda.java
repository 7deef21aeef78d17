/*
 * A three-argument suspend block that pairs a boolean with an int. invoke unboxes its arguments
 * into a new instance and runs invokeSuspend right away with Unit; invokeSuspend passes the result
 * to UiSupport.rethrowIfFailed and then returns an AnalyticsPair of the stored flag and number, so
 * no shown path ever suspends.
 */
package app.install;

import app.permission.UiSupport;

import common.AnalyticsPair;

import common.Unit;

import coroutines.SuspendLambda;

import functions.ComposableBlock;

import kotlin.coroutines.Continuation;

import suspension.CoroutineMarker;

public final class SuspendBooleanIntLambda extends SuspendLambda implements ComposableBlock {
    public boolean flag;
    public int number;

    public SuspendBooleanIntLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // functions.ComposableBlock
    public final Object invoke(Object flagArg, Object numberArg, Object continuationArg) {
        boolean booleanValue = ((Boolean) flagArg).booleanValue();
        // Casting to Number rather than Integer lets any numeric box through: a Long 7 becomes 7,
        // and a Double 2.9 becomes 2 through intValue.
        int intValue = ((Number) numberArg).intValue();
        // A new instance per call keeps the flag and number of separate invocations from
        // overwriting one another's fields.
        SuspendBooleanIntLambda suspendBooleanIntLambda = new SuspendBooleanIntLambda(3, (Continuation) continuationArg);
        suspendBooleanIntLambda.flag = booleanValue;
        suspendBooleanIntLambda.number = intValue;
        return suspendBooleanIntLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean flag = this.flag;
        int number = this.number;
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        UiSupport.rethrowIfFailed(result);
        return new AnalyticsPair(Boolean.valueOf(flag), new Integer(number));
    }
}
