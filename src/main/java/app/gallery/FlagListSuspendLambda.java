/*
 * Suspend lambda that takes a Boolean, a List and a Continuation and returns them as a kotlin
 * Pair. invoke unboxes the first two arguments and builds a fresh instance bound to the given
 * continuation. It stores the values in that instance's fields, then runs its invokeSuspend at
 * once, which returns Pair(granted, photos) without suspending.
 */
package app.gallery;

import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Three-argument suspend lambda that pairs a Boolean flag with a List into a new Pair.
 */
public final class FlagListSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean granted;
    public List photos;

    @Override
    public final Object invoke(Object granted, Object photos, Object completion) {
        // A non-Boolean first argument throws ClassCastException here, and a null one throws
        // NullPointerException on unboxing.
        boolean booleanValue = ((Boolean) granted).booleanValue();
        List list = (List) photos;
        Continuation continuation = (Continuation) completion;
        // The arguments go into the new instance rather than this one, so each call keeps its own
        // captured values; 3 is the lambda's arity.
        FlagListSuspendLambda flagListSuspendLambda = new FlagListSuspendLambda(3, continuation);
        flagListSuspendLambda.granted = booleanValue;
        flagListSuspendLambda.photos = list;
        // Unit is passed as the resume value, so throwOnFailure in invokeSuspend does not throw on
        // this path.
        return flagListSuspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean granted = this.granted;
        List list = this.photos;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        return new Pair(granted, list);
    }

    public FlagListSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
