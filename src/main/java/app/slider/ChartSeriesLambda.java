package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerKt;

import modifier.ComposeModifier;

import function.ComposableBlock;
import function.ComposableFunction2;

/**
 * Restart block for SliderSlot. It replays the call with the captured modifier, width and content.
 */
public final class ChartSeriesLambda implements ComposableFunction2 {
    public final ComposeModifier modifier;
    public final float width;
    public final ComposableBlock content;
    public final int changedBits;

    public ChartSeriesLambda(ComposeModifier modifier, float width, ComposableBlock content, int changedBits) {
        this.modifier = modifier;
        this.width = width;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Bit 0 is ORed into the stored flags before conversion. The changed argument is unboxed
        // only as a type check.
        int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
        SliderComponents.SliderSlot(this.modifier, this.width, this.content, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
