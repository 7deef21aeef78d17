/*
 * Captures a modifier and two long values for HomeComponents.renderDivider and calls it again on
 * invoke with the composer supplied by the Compose runtime, returning Unit.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import z1.q_2;

public final class TimeRangeContent implements Function2 {
    public final q_2 modifier;

    public final long startValue;

    public final long endValue;

    public TimeRangeContent(q_2 modifier, long startValue, long endValue, int changed) {
        super();
        this.modifier = modifier;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // The flags are a fixed constant run through updateChangedFlags. Neither the changed
        // argument of invoke nor the constructor's changed parameter affects them.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(433);
        HomeComponents.renderDivider(modifier, startValue, endValue, currentComposer, updatedFlags);
        return Unit.INSTANCE;
    }
}
