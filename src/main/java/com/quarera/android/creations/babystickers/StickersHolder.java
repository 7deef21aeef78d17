package com.quarera.android.creations.babystickers;

import java.util.ArrayList;

/**
 * Placed stickers kept in order. The most recently moved one is last.
 */
public final class StickersHolder {

    private final ArrayList<Sticker> stickers;

    public StickersHolder(ArrayList<Sticker> stickers) {
        i.v.d.i_2.b(stickers, "stickers");
        this.stickers = stickers;
    }

    public final void addSticker(Sticker sticker) {
        i.v.d.i_2.b(sticker, "sticker");
        stickers.add(sticker);
    }

    public final ArrayList<Sticker> getStickers() {
        return stickers;
    }


    public final void removeSticker(Sticker sticker) {
        i.v.d.i_2.b(sticker, "sticker");
        stickers.remove(sticker);
    }

    /**
     * A moved sticker goes to the end, matching bringToFront in StickerView. A sticker not in the
     * list is simply appended.
     */
    public final void stickerPositionChanged(Sticker sticker) {
        i.v.d.i_2.b(sticker, "sticker");
        stickers.remove(sticker);
        stickers.add(sticker);
    }

    /**
     * When bit 1 of mask is set, a new empty list is used and the argument is ignored.
     */
    public /* synthetic */ StickersHolder(ArrayList arrayList, int mask, i.v.d.g_2 marker) {
        this((mask & 1) != 0 ? new ArrayList() : arrayList);
    }

    public StickersHolder() {
        this(null, 1, null);
    }
}
