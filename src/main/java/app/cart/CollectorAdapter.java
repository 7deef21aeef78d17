/*
 * Adapts a CombinedFlow to the Flow interface. collect wraps the caller's collector in a
 * PhotosFlowCollector whose mode depends on kind, then collects the source into that wrapper.
 */
package app.cart;

import app.flow.PhotosFlowCollector;

import app.order.CombinedFlow;

import kotlin.Unit;

import intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import flows.StateFlowCollector;

import flows.Flow;

public final class CollectorAdapter implements Flow {
    public final int kind;
    public final CombinedFlow source;

    public CollectorAdapter(CombinedFlow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(StateFlowCollector collector, Continuation continuation) {
        Object result;
        // kind 0 gives mode 2 and kind 1 gives mode 3; any other kind, for example 5, falls to
        // default and gives mode 6.
        switch (this.kind) {
            case 0:
                PhotosFlowCollector collector2 = new PhotosFlowCollector(collector, 2);
                result = this.source.collect(collector2, continuation);
                // A suspended collection must hand COROUTINE_SUSPENDED back unchanged so the
                // caller suspends too; any other completion is reported as Unit, dropping the
                // source's own return value.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return result;
            case 1:
                PhotosFlowCollector collector3 = new PhotosFlowCollector(collector, 3);
                result = this.source.collect(collector3, continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return result;
            default:
                PhotosFlowCollector collector4 = new PhotosFlowCollector(collector, 6);
                result = this.source.collect(collector4, continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return result;
        }
    }
}
