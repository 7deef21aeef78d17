/*
 * Semantics block that publishes range information for its receiver. The value is strokeWidth
 * passed through PreviewRenderer.clamp with the stored FloatRange. The cap and that same range are
 * stored alongside it.
 */
package app.dispatch;

import lang.Unit;
import preview.PreviewRenderer;
import ranges.FloatRange;
import semantics.RangeInfo;
import semantics.SemanticsActions;
import semantics.SemanticsReceiver;

import kotlin.jvm.functions.Function1;

public final class StrokeDrawFunction implements Function1 {
    public final FloatRange drawScope;
    public final float strokeWidth;
    public final int cap;

    public StrokeDrawFunction(float strokeWidth, int cap, FloatRange drawScope) {
        this.strokeWidth = strokeWidth;
        this.drawScope = drawScope;
        this.cap = cap;
    }

    @Override
    public final Object invoke(Object receiver) {
        // The receiver must be a SemanticsReceiver and clamp must return a Number, or the casts
        // throw.
        SemanticsActions.setRangeInfo((SemanticsReceiver) receiver, new RangeInfo(((Number) PreviewRenderer.clamp(strokeWidth, this.drawScope)).floatValue(), this.cap, this.drawScope));
        return Unit.INSTANCE;
    }
}
