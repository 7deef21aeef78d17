/*
 * Continuation record for FontColorCollector.loadFontsAndColors. Its fields keep the collector,
 * source, lifecycle, collection, iterator and loop counters across suspension points. On
 * resumption invokeSuspend stores the result and flags the label. It then calls loadFontsAndColors
 * again, passing a null first argument and this object.
 */
package app.state.flow;

import app.dispatch2.FontColorCollector;
import app.editor.model.FontFamily;

import androidx.lifecycle.p1_2;

import progress.Outcome;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class CollectionContinuation extends hu.c_2 {
    public final FontColorCollector owner;
    public Object result;
    public int state;
    public FontFamily collector;
    public Outcome source;
    public p1_2 lifecycle;
    public Collection items;
    public int index;
    public int size;
    public int step;
    public Iterator iterator;

    public CollectionContinuation(FontColorCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of the label marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadFontsAndColors(null, this);
    }
}
