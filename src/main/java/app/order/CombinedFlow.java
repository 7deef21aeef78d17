/*
 * Runs one of three collection paths chosen by kind, so one class serves several call sites. Each
 * path wraps or combines the upstream with user and transform, whose types change with kind. When
 * collection ends it returns Unit, but it passes the suspended marker through when the inner call
 * suspends.
 */
package app.order;

import app.actions.ActionLambda;
import app.core.FlowCollectorTask;
import app.ui.support2.SupportHandle;
import com.quarera.services.order.OrderPlacer;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CombinedFlow implements nx.i_2 {
    // Selects which of the merged flow implementations this instance runs
    public final int kind;
    /**
     * Cast to a List for kind 0, used as a Function3 for kind 1 and as a Function1 for every other
     * kind.
     */
    public final Object transform;
    public final nx.i_2 upstream;
    public final Object user;

    public CombinedFlow(nx.i_2 upstream, Object user, Object transform, int kind) {
        this.kind = kind;
        this.upstream = upstream;
        this.user = user;
        this.transform = transform;
    }

    @Override
    public final Object collect(nx.j_2 collector, Continuation continuation) {
        Object unit = kotlin.Unit.INSTANCE;
        int kind = this.kind;
        Object transform = this.transform;
        Object user = this.user;
        nx.i_2 upstream = this.upstream;
        switch (kind) {
            case 0:
                // Kind 0 requires upstream to be a CombinedFlow itself, or this cast throws
                // ClassCastException.
                Object collect = ((CombinedFlow) upstream).collect(new FlowCollectorTask(collector, (OrderPlacer) user, (List) transform, 2), continuation);
                return collect == gu.a_2.COROUTINE_SUSPENDED ? collect : unit;
            case 1:
                // Kind 1 treats user as a second upstream flow. transform must implement kotlin.jvm.functions.Function3.
                Object collect2 = ox.b_2.a(continuation, collector, nx.t0_2.a, new ActionLambda((kotlin.jvm.functions.Function3) transform, null, 3), new nx.i_2[]{upstream, (nx.i_2) user});
                return collect2 == gu.a_2.COROUTINE_SUSPENDED ? collect2 : unit;
            // Every kind other than 0 and 1 lands here, with user cast to a SupportHandle.
            default:
                Object collect3 = upstream.collect(new FlowCollectorTask(collector, (SupportHandle) user, (Function1) transform, 4), continuation);
                return collect3 == gu.a_2.COROUTINE_SUSPENDED ? collect3 : unit;
        }
    }
}
