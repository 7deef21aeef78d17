/*
 * Holds every argument of HomeComponents.renderCategoryGrid, including kind and two sets of flags,
 * and calls it again on invoke with the composer the Compose runtime provides. Unlike the fixed
 * constants used by the other restart bodies here, the flags come from the values stored at
 * construction. Both sets are fed back through updateChangedFlags, so the grid receives the
 * caller's original change and default information. Unit is returned.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import j0.v_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import x.f1;
import x.x_2;

public final class ProductScreenContent implements Function2 {
    /**
     * kind is forwarded to renderCategoryGrid unchanged. This class does not branch on it.
     */
    public final int kind;

    public final v_2 state;

    public final ProductsFeed viewModel;

    public final Function1 onEvent;

    public final Function2 content;

    public final Function1 onChange;

    public final Function1 onRetry;

    public final Function0 onDismiss;

    public final Function1 onSelect;

    public final Function1 onBack;

    public final x_2 shape;

    public final f1 style;

    public final int changedFlags;
    public final int defaultFlags;

    public ProductScreenContent(
            int kind,
            v_2 state, ProductsFeed viewModel,
            Function1 onEvent, Function2 content,
            Function1 onChange, Function1 onRetry, Function0 onDismiss,
            Function1 onSelect, Function1 onBack,
            x_2 shape, f1 style,
            int changedFlags, int defaultFlags) {
        super();
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
        this.onEvent = onEvent;
        this.content = content;
        this.onChange = onChange;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.shape = shape;
        this.style = style;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // OR-ing 1 sets the lowest bit before updateChangedFlags. For example, stored flags of 6
        // become 7.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // defaultFlags goes through updateChangedFlags without that extra bit.
        int defaults = RecomposeScopeImplKt.updateChangedFlags(defaultFlags);
        HomeComponents.renderCategoryGrid(kind, state, viewModel, onEvent, content, onChange, onRetry, onDismiss, onSelect, onBack, shape, style, (Composer) composer, flags, defaults);
        Unit result = Unit.INSTANCE;
        return result;
    }
}
