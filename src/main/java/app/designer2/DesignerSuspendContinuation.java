/*
 * Coroutine continuation for DesignerViewModel.loadTypefaces. Its fields hold the loop state
 * (layer, iterator, collection and counters) across suspension points, and resuming re-enters that
 * method with this object.
 */
package app.designer2;

import java.util.Collection;
import java.util.Iterator;

import app.textlayer.TextViewLayerState;

/**
 * Continuation of DesignerViewModel.loadTypefaces.
 */
public final class DesignerSuspendContinuation extends hu.c_2 {
    public Object result;
    public TextViewLayerState layer;
    public Iterator iterator;
    public Collection collection;
    public int label;
    public int index;
    public int count;
    public int total;
    public final DesignerViewModel this$0;

    public DesignerSuspendContinuation(DesignerViewModel viewModel, hu.c_2 continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting the sign bit of label is the Kotlin coroutine convention that marks the re-entry
        // as a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadTypefaces(null, this);
    }
}
