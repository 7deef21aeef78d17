/*
 * Item slot that draws an index as text. It unboxes the index and flags, decides whether to run,
 * and then draws String.valueOf(index) through SliderComposables.drawLabel, using the stored color
 * and position at 14 sp with normal weight.
 */
package app.slider;

import core.Unit;

import app.image.network.ButtonComposable;

import text.TextStyleConfig;

import runtime.Composer;
import runtime.ComposerImpl;

import font.FontWeight;
import font.TextPosition;

import function.ComposableBlock;

public final class IndexLabelLambda implements ComposableBlock {
    public final long color;
    public final TextPosition style;

    public IndexLabelLambda(long color, TextPosition textPosition) {
        this.color = color;
        this.style = textPosition;
    }

    @Override
    public final Object invoke(Object index, Object composer, Object changed) {
        // Boxed entry point. A non-Integer index or changed value fails the cast.
        return invoke(((Integer) index).intValue(), (Composer) composer, ((Integer) changed).intValue());
    }

    public final Object invoke(int i, Composer composer, int changed) {
        // the caller left the index's change state open, so work it out here
        if ((changed & 6) == 0) {
            changed |= ((ComposerImpl) composer).changed(i) ? 4 : 2;
        }
        // Example: changed = 16 with an unchanged index becomes 18; 18 & 19 is 18, so the composer
        // may skip. changed = 17 becomes 19 and runs.
        boolean shouldRun = (changed & 19) != 18;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(changed & 1, shouldRun)) {
            String text = String.valueOf(i);
            long fontSize = ButtonComposable.sp(14);
            FontWeight fontWeight = FontWeight.NORMAL;
            // A new style object is built on every run that gets this far.
            TextStyleConfig textStyle = new TextStyleConfig(this.color, fontSize, fontWeight, null, null, null, 0L, null, null, 0, 0L, 0, 16777208);
            SliderComposables.INSTANCE.drawLabel(text, null, textStyle, this.style, composerImpl, 24576);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
