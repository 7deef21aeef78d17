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
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        List list = (List) obj2;
        Continuation continuation = (Continuation) obj3;
        // Each call gets a fresh instance, so granted and photos are never shared between calls.
        FlagListSuspendLambda flagListSuspendLambda = new FlagListSuspendLambda(3, continuation);
        flagListSuspendLambda.granted = booleanValue;
        flagListSuspendLambda.photos = list;
        return flagListSuspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean granted = this.granted;
        List list = this.photos;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // The result is returned directly, never the suspended marker.
        return new Pair(granted, list);
    }

    /**
     * Arity 3 matches the three arguments of invoke.
     */
    public FlagListSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
