package com.quarera.android.creations.babystickers;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import i.v.d.g_2;
import i.v.d.i_2;

import java.util.ArrayList;

/**
 * Sticker analytics events, all sent through Companion. Each event is pushed under the name given
 * to it.
 */
public final class StickersAnalytics extends AnalyticsManager {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public void trackStickerAdded(String stickerName) {
            i_2.b(stickerName, "stickerName");
            push(new StickerEvent("StickerAdded", stickerName));
        }

        public void trackStickerRemoved(String stickerName) {
            i_2.b(stickerName, "stickerName");
            push(new StickerEvent("StickerRemoved", stickerName));
        }

        /**
         * The caller picks the WithStickers or WithoutStickers variant. An empty list passed to a
         * WithStickers method is still sent as it is.
         */
        public void trackExitedWithoutStickers() {
            push(new AnalyticEvent("ExitedWithoutStickers"));
        }

        public void trackExitedWithStickers(ArrayList<String> stickers) {
            i_2.b(stickers, "stickers");
            push(new StickersEvent("ExitedWithStickers", stickers));
        }

        public void trackSavedWithoutStickers() {
            push(new AnalyticEvent("SavedWithoutStickers"));
        }

        public void trackSavedWithStickers(ArrayList<String> stickers) {
            i_2.b(stickers, "stickers");
            push(new StickersEvent("SavedWithStickers", stickers));
        }

        private Companion() {
        }

        /**
         * The sticker name is serialized under the key "sticker".
         */
        public static final class StickerEvent extends AnalyticEvent {
            @SerializedName(value = "sticker")
            private final String stickerName;

            public StickerEvent(String eventName, String stickerName) {
                super(eventName);
                i_2.b(eventName, "eventName");
                i_2.b(stickerName, "stickerName");

                this.stickerName = stickerName;
            }
        }

        /**
         * The list is sent under "stickers". The reference is kept as given, not copied.
         */
        public static final class StickersEvent extends AnalyticEvent {
            @SerializedName(value = "stickers")
            private final ArrayList<String> stickersName;

            public StickersEvent(String eventName, ArrayList<String> stickersName) {
                super(eventName);
                i_2.b(eventName, "eventName");
                i_2.b(stickersName, "stickersName");

                this.stickersName = stickersName;
            }
        }

        public /* synthetic */ Companion(g_2 marker) {
            this();
        }
    }
}
