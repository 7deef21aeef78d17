package app.cart5;

import bu.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

// ---------------------------------------------------------------------------
// Compose bridge: calls miniGalleryPanel()
// ---------------------------------------------------------------------------

public final class PhotoPickerContent
       implements qu.m
{

    public final int       count;
    public final boolean   enabled;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Function1 onThird;
    public final qu.a_2    header;
    public final qu.a_2    footer;
    public final qu.a_2    emptyState;
    public final List              items;
    public final qu.a_2    trailer;
    public final qu.a_2    extra;

    /**
     * Keeps all eleven values for later composition; flags is accepted but not kept.
     */
    public PhotoPickerContent(
            int count, boolean enabled,
            Function1 onFirst, Function1 onSecond, Function1 onThird,
            qu.a_2 header, qu.a_2 footer, qu.a_2 emptyState,
            List items, qu.a_2 trailer, qu.a_2 extra, int flags) {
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
        n1.m comp = (n1.m) composer;
        ((Integer) changed).intValue();
        // The incoming changed value is discarded, so miniGalleryPanel always gets the fixed
        // result of G(1).
        int flags = n1.b_2.G(1);
        // Arguments go in constructor order with composer and flags last. Reordering would
        // silently swap the same-typed Function1 and qu.a_2 callbacks.
        MiniGalleryKt.miniGalleryPanel(
            this.count, this.enabled,
            this.onFirst, this.onSecond, this.onThird,
            this.header, this.footer, this.emptyState,
            this.items, this.trailer, this.extra,
            comp, flags);
        return Unit.INSTANCE;
    }
}
