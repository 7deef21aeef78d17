/*
 * Captures the eight arguments of one e5.e call and replays that call when invoked with a
 * Composer. Every stored value is passed unchanged except flags, which has bit 0 set and goes
 * through updateChangedFlags before the call; the result is Unit.
 */
package app.checkout.ui;

import com.google.android.gms.internal.measurement.e5;

public final class ComposeCallLambda implements functions.ComposableFunction2 {
    public final LayoutSize layoutSize;
    public final boolean firstFlag;
    public final text.TextDirection direction;
    public final boolean secondFlag;
    public final long packedValue;
    public final float size;
    public final app.textlayer.ComposeModifier modifier;
    public final int flags;

    public ComposeCallLambda(LayoutSize layoutSize, boolean firstFlag, text.TextDirection direction, boolean secondFlag, long packedValue, float size, app.textlayer.ComposeModifier modifier, int flags) {
        this.layoutSize = layoutSize;
        this.firstFlag = firstFlag;
        this.direction = direction;
        this.secondFlag = secondFlag;
        this.packedValue = packedValue;
        this.size = size;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        runtime.Composer composer = (runtime.Composer) object;
        ((Integer) object2).getClass();
        // Flags 4 would reach updateChangedFlags as 5; flags that already have bit 0 set pass
        // through as they are.
        e5.e(this.layoutSize, this.firstFlag, this.direction, this.secondFlag, this.packedValue, this.size, this.modifier, composer, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
        return base.Unit.INSTANCE;
    }
}
