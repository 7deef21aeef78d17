/*
 * Ordered list of the stickers on the canvas, backed by the list given at construction or by a new
 * empty one.
 */
package com.quarera.android.creations.babystickers;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StickersHolder {

    private final ArrayList<Sticker> stickers;

    public StickersHolder(ArrayList<Sticker> stickers) {
        Intrinsics.checkNotNullParameter(stickers, "stickers");
        this.stickers = stickers;
    }

    public final void addSticker(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        stickers.add(sticker);
    }

    public final ArrayList<Sticker> getStickers() {
        return stickers;
    }


    public final void removeSticker(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        stickers.remove(sticker);
    }

    /**
     * Moves the sticker to the end of the list; remove drops only the first equal element, so a
     * sticker that was not in the list is simply appended.
     */
    public final void stickerPositionChanged(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        stickers.remove(sticker);
        stickers.add(sticker);
    }

    /**
     * When bit 0 of mask is set, the argument is ignored and a new empty list is used; the
     * no-argument constructor passes mask 1 to get this.
     */
    public /* synthetic */ StickersHolder(ArrayList arrayList, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : arrayList);
    }

    public StickersHolder() {
        this(null, 1, null);
    }
}
