/*
 * Analytics entry points for the sticker editor. Each static method forwards to the matching
 * Companion method, which wraps the data in an AnalyticEvent and hands it to the static push from
 * AnalyticsManager. Single-sticker events carry one name under the key "sticker", list events
 * carry all the names under "stickers", and the without-stickers events carry only their event
 * name. Every argument is null-checked before the event is built, so a null name or list throws
 * before anything reaches push.
 */
package com.quarera.android.creations.babystickers;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class StickersAnalytics extends AnalyticsManager {

    /**
     * Single shared instance that every static forwarder calls into.
     */
    public static final Companion Companion = new Companion(null);

    public static final void trackExitedWithStickers(ArrayList<String> stickers) {
        Companion.trackExitedWithStickers(stickers);
    }

    public static final void trackExitedWithoutStickers() {
        Companion.trackExitedWithoutStickers();
    }

    public static final void trackSavedWithStickers(ArrayList<String> stickers) {
        Companion.trackSavedWithStickers(stickers);
    }

    public static final void trackSavedWithoutStickers() {
        Companion.trackSavedWithoutStickers();
    }

    public static final void trackStickerAdded(String stickerName) {
        Companion.trackStickerAdded(stickerName);
    }

    public static final void trackStickerRemoved(String stickerName) {
        Companion.trackStickerRemoved(stickerName);
    }

    public static final class Companion {
        public void trackStickerAdded(String stickerName) {
            Intrinsics.checkNotNullParameter(stickerName, "stickerName");
            push(new StickerEvent("StickerAdded", stickerName));
        }

        public void trackStickerRemoved(String stickerName) {
            Intrinsics.checkNotNullParameter(stickerName, "stickerName");
            push(new StickerEvent("StickerRemoved", stickerName));
        }

        public void trackExitedWithoutStickers() {
            push(new AnalyticEvent("ExitedWithoutStickers"));
        }

        public void trackExitedWithStickers(ArrayList<String> stickers) {
            Intrinsics.checkNotNullParameter(stickers, "stickers");
            push(new StickersEvent("ExitedWithStickers", stickers));
        }

        public void trackSavedWithoutStickers() {
            push(new AnalyticEvent("SavedWithoutStickers"));
        }

        public void trackSavedWithStickers(ArrayList<String> stickers) {
            Intrinsics.checkNotNullParameter(stickers, "stickers");
            push(new StickersEvent("SavedWithStickers", stickers));
        }

        private Companion() {
        }

        public static final class StickerEvent extends AnalyticEvent {
            /**
             * Gson writes this field under the key "sticker" rather than under the field name.
             */
            @SerializedName(value = "sticker")
            private final String stickerName;

            public StickerEvent(String eventName, String stickerName) {
                super(eventName);
                Intrinsics.checkNotNullParameter(eventName, "eventName");
                Intrinsics.checkNotNullParameter(stickerName, "stickerName");

                this.stickerName = stickerName;
            }
        }

        public static final class StickersEvent extends AnalyticEvent {
            /**
             * Gson writes this field under the key "stickers" rather than under the field name.
             */
            @SerializedName(value = "stickers")
            private final ArrayList<String> stickersName;

            public StickersEvent(String eventName, ArrayList<String> stickersName) {
                super(eventName);
                Intrinsics.checkNotNullParameter(eventName, "eventName");
                Intrinsics.checkNotNullParameter(stickersName, "stickersName");

                // The caller's list itself is kept, so changes made to it before the event is
                // serialized appear in the event.
                this.stickersName = stickersName;
            }
        }

        /**
         * The marker argument is ignored; this lets the Companion field be created by passing
         * null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
