/*
 * Function2 that replays SliderComponentsKt.SliderSlot with the stored modifier, width and content
 * on a given composer. Unlike the other lambdas here, it uses the Compose runtime's own classes.
 */
package app.slider;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SliderSlotRestartLambda implements Function2<Object, Object, Object> {
    public final Modifier modifier;
    public final float width;
    public final Function3 content;
    public final int changedBits;

    public SliderSlotRestartLambda(Modifier modifier, float width, Function3 content, int changedBits) {
        this.modifier = modifier;
        this.width = width;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Bit 0 is ORed in, which in Compose forces the call to run instead of skipping. For
        // example, changedBits = 6 becomes 7.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        SliderComponentsKt.SliderSlot(this.modifier, this.width, this.content, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
