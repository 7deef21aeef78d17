package app.cart5;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

// ---------------------------------------------------------------------------
// Compose bridge: calls miniGalleryPanel()
// ---------------------------------------------------------------------------

public final class PhotoPickerContent
       implements kotlin.jvm.functions.Function2
{

    public final int       count;
    public final boolean   enabled;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Function1 onThird;
    public final kotlin.jvm.functions.Function0    header;
    public final kotlin.jvm.functions.Function0    footer;
    public final kotlin.jvm.functions.Function0    emptyState;
    public final List              items;
    public final kotlin.jvm.functions.Function0    trailer;
    public final kotlin.jvm.functions.Function0    extra;

    /**
     * Keeps all eleven values for later composition; flags is accepted but not kept.
     */
    public PhotoPickerContent(
            int count, boolean enabled,
            Function1 onFirst, Function1 onSecond, Function1 onThird,
            kotlin.jvm.functions.Function0 header, kotlin.jvm.functions.Function0 footer, kotlin.jvm.functions.Function0 emptyState,
            List items, kotlin.jvm.functions.Function0 trailer, kotlin.jvm.functions.Function0 extra, int flags) {
        this.count      = count;
        this.enabled    = enabled;
        this.onFirst    = onFirst;
        this.onSecond   = onSecond;
        this.onThird    = onThird;
        this.header     = header;
        this.footer     = footer;
        this.emptyState = emptyState;
        this.items      = items;
        this.trailer    = trailer;
        this.extra      = extra;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed value is discarded, so miniGalleryPanel always gets the fixed
        // result of G(1).
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments go in constructor order with composer and flags last. Reordering would
        // silently swap the same-typed Function1 and kotlin.jvm.functions.Function0 callbacks.
        MiniGalleryKt.miniGalleryPanel(
            this.count, this.enabled,
            this.onFirst, this.onSecond, this.onThird,
            this.header, this.footer, this.emptyState,
            this.items, this.trailer, this.extra,
            comp, flags, 0);
        return Unit.INSTANCE;
    }
}
