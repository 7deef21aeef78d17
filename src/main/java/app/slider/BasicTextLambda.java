/*
 * Composable body that draws the stored text in the stored style through TextComposables.Text, or
 * skips if the composer allows it. Both switch branches run the same code, so switchIndex does not
 * change what is drawn.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerImpl;

import app.ui.TextComposables;

import text.TextStyleConfig;

import function.ComposableFunction2;

public final class BasicTextLambda implements ComposableFunction2 {
    public final int switchIndex;
    public final String text;
    public final TextStyleConfig textStyle;

    public BasicTextLambda(String text, TextStyleConfig textStyle, int switchIndex) {
        this.switchIndex = switchIndex;
        this.text = text;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (switchIndex) {
            case 0: {
                Composer composer = (Composer) $composer;
                int i = ((Integer) $changed).intValue();
                // Bits 0 and 1 of $changed decide whether to skip. With $changed = 2, 2 & 3 is 2,
                // so changed is false and the composer may skip. With 0, 1 or 3 it is true. Bit 0
                // is also passed on by itself.
                boolean changed = (i & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(i & 1, changed)) {
                    // Only text and textStyle vary. Every other argument is null, zero or false,
                    // and the trailing mask is the fixed value 65534.
                    TextComposables.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, this.textStyle, composerImpl, 0, 0, 65534);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) $composer;
                int i = ((Integer) $changed).intValue();
                boolean changed = (i & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(i & 1, changed)) {
                    TextComposables.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, this.textStyle, composerImpl, 0, 0, 65534);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
