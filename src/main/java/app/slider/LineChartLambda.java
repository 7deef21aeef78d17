/*
 * Deferred call to SliderComponents.Slider. It captures twenty fields, including seven colors, a
 * label position and four composable slots, and replays them with a given composer. Composer flags
 * come from a fixed constant, not from stored bits.
 */
package app.slider;

import core.Unit;

import kotlin.jvm.functions.Function1;

import runtime.Composer;
import runtime.ComposerKt;

import font.TextPosition;

import ranges.SliderState;

import modifier.ComposeModifier;

import function.ComposableBlock;
import function.ComposableFunction2;

public final class LineChartLambda implements ComposableFunction2 {
    public final float width;
    public final boolean enabled;
    public final Function1 onValueChange;
    public final ComposeModifier modifier;
    public final SliderState data;
    /**
     * Passed as Slider's sixth positional argument, between data and animated, rather than in the
     * composer flags position.
     */
    public final int changedBits;
    public final boolean animated;
    public final boolean smooth;
    public final long color1;
    public final long color2;
    public final long color3;
    public final long color4;
    public final long color5;
    public final long color6;
    public final long color7;
    public final TextPosition labelStyle;
    /**
     * Four composable slots, passed to Slider in the order header, footer, body, overlay.
     */
    public final ComposableBlock header;
    public final ComposableBlock footer;
    public final ComposableBlock body;
    public final ComposableBlock overlay;

    /**
     * Stores each argument in its field. The seven colors keep their order, which must match
     * Slider's color parameters.
     */
    public LineChartLambda(float width, boolean enabled, Function1 onValueChange, ComposeModifier modifier, SliderState data, int changedBits, boolean animated, boolean smooth, long color1, long color2, long color3, long color4, long color5, long color6, long color7, TextPosition labelStyle, ComposableBlock header, ComposableBlock footer, ComposableBlock body, ComposableBlock overlay, int changedFlags) {
        this.width = width;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.data = data;
        this.changedBits = changedBits;
        this.animated = animated;
        this.smooth = smooth;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
        this.color5 = color5;
        this.color6 = color6;
        this.color7 = color7;
        this.labelStyle = labelStyle;
        this.header = header;
        this.footer = footer;
        this.body = body;
        this.overlay = overlay;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        int changedBits = this.changedBits;
        // Because this is a fixed constant, neither the incoming changed value nor the stored bits
        // affect the flags.
        int changedFlags = ComposerKt.updateChangedFlags(12582913);
        float width = this.width;
        boolean enabled = this.enabled;
        Function1 onValueChange = this.onValueChange;
        ComposeModifier modifier = this.modifier;
        SliderState data = this.data;
        boolean animated = this.animated;
        boolean smooth = this.smooth;
        // Positional call: seven adjacent long colors and two adjacent booleans mean a swapped
        // pair still compiles, so keep the order aligned with Slider.
        SliderComponents.Slider(width, enabled, onValueChange, modifier, data, changedBits, animated, smooth, this.color1, this.color2, this.color3, this.color4, this.color5, this.color6, this.color7, this.labelStyle, this.header, this.footer, this.body, this.overlay, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
