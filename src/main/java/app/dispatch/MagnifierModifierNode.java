/*
 * Modifier node that hands its drawing to a CachedDrawNode and adds no semantics of its own. It
 * keeps size, fill, text style and magnifier parameters as mutable fields. The draw callback
 * receives a reference to this node, so it can reach those fields.
 */
package app.dispatch;

import draw.CachedDrawNode;
import draw.DrawCacheScope;
import graphics.Fill;
import graphics.TextStyle;
import node.DelegatingNode;
import node.SemanticsNode;
import semantics.SemanticsReceiver;

public final class MagnifierModifierNode extends DelegatingNode implements SemanticsNode {
    public final CachedDrawNode magnifier;
    public Fill density;
    public float size;
    public MagnifierParams magnifierParams;
    public TextStyle style;

    public MagnifierModifierNode(float f, Fill fill, TextStyle textStyle) {
        this.size = f;
        this.density = fill;
        this.style = textStyle;
        // The draw-cache callback is a LambdaDispatcher bound to this node. delegate registers the
        // CachedDrawNode so that it is attached and detached together with this node.
        LambdaDispatcher obj = new LambdaDispatcher(this, 0);
        CachedDrawNode magnifier = new CachedDrawNode(new DrawCacheScope(), obj);
        delegate(magnifier);
        this.magnifier = magnifier;
    }

    @Override
    public final boolean shouldClearDescendantSemantics() {
        return false;
    }

    @Override
    public final boolean shouldMergeDescendantSemantics() {
        return false;
    }

    @Override
    public final void applySemantics(SemanticsReceiver receiver) {
    }
}
