/*
 * Captures the arguments of HomeComponents.renderOrderProgress, a ProgressState, a selection
 * callback, width, height and an option list, so the Compose runtime can call it again through
 * invoke with a new composer. Unit is returned.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SizedSelectorContent implements Function2 {
    public final ProgressState modifier;

    public final Function1 onSelect;

    public final float width;

    public final float height;

    /**
     * Kept by reference, so renderOrderProgress sees any later changes to this list.
     */
    public final List options;

    public SizedSelectorContent(ProgressState modifier, Function1 onSelect, float width, float height, List options, int flags) {
        super();
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // A fixed 1 goes through updateChangedFlags rather than the changed argument given to
        // invoke.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        HomeComponents.renderOrderProgress(modifier, onSelect, width, height, options, currentComposer, updatedFlags);
        return Unit.INSTANCE;
    }
}
