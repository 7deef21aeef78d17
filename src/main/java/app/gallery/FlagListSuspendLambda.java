package app.gallery;

import bu.a0_2;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Three-argument suspend lambda that pairs a Boolean flag with a List into a new bu.k_2.
 */
public final class FlagListSuspendLambda extends hu.j_2 implements qu.n {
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
        return flagListSuspendLambda.invokeSuspend(a0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean granted = this.granted;
        List list = this.photos;
        gu.a_2 suspended = gu.a_2.COROUTINE_SUSPENDED;
        fe.b_2.H(obj);
        // The result is returned directly, never the suspended marker.
        return new bu.k_2(granted, list);
    }

    /**
     * Arity 3 matches the three arguments of invoke.
     */
    public FlagListSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
