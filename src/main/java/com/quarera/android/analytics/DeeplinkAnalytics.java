/*
 * Records deep-link analytics through the push methods inherited from AnalyticsManager. The static
 * methods forward to one shared Companion instance, which builds the events and pushes them.
 * Opening a link pushes two records: a structured DeeplinkEvent, and a slash-joined text form of
 * the same values. An order placed from a link pushes one DeeplinkOrderedEvent. The nested value
 * classes only carry fields, and their @SerializedName keys set the names those fields take when
 * Gson serializes them.
 */
package com.quarera.android.analytics;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeeplinkAnalytics extends AnalyticsManager {

    /**
     * Shared instance that both static entry points delegate to; it keeps no state of its own.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Event named "DeeplinkOpened"; the link's parameters sit nested under the "deeplink" key
     * rather than at the top level of the event.
     */
    public static final class DeeplinkEvent extends AnalyticEvent {

        @SerializedName("deeplink")
        private final DeeplinkEventValue deeplink;

        public DeeplinkEvent(@NonNull DeeplinkEventValue deeplink) {
            super("DeeplinkOpened");
            this.deeplink = deeplink;
        }
    }

    /**
     * Event named "PhotoOrderedFromDeeplink", with campaign, product and quantity as flat
     * top-level fields.
     */
    public static final class DeeplinkOrderedEvent extends AnalyticEvent {

        @SerializedName("campaign")
        private final String campaign;

        @SerializedName("productId")
        private final String productId;

        @SerializedName("quantity")
        private final int quantity;

        public DeeplinkOrderedEvent(@NonNull String campaign, @NonNull String productId, int quantity) {
            super("PhotoOrderedFromDeeplink");
            this.campaign = campaign;
            this.productId = productId;
            this.quantity = quantity;
        }
    }

    /**
     * Any field may be null, since callers pass query parameters that the link may not contain.
     */
    public static final class DeeplinkEventValue {

        @SerializedName("campaign")
        private final String campaign;

        @SerializedName("coupon")
        private final String coupon;

        @SerializedName("orderIdentifier")
        private final String orderIdentifier;

        @SerializedName("screen")
        private final String screen;

        @SerializedName("onboardingIdentifier")
        private final String onboardingIdentifier;

        @SerializedName("event")
        private final String event;

        @SerializedName("email")
        private final String email;

        public DeeplinkEventValue(String campaign, String coupon, String orderIdentifier, String screen, String onboardingIdentifier, String event, String email) {
            this.campaign = campaign;
            this.coupon = coupon;
            this.orderIdentifier = orderIdentifier;
            this.screen = screen;
            this.onboardingIdentifier = onboardingIdentifier;
            this.event = event;
            this.email = email;
        }
    }

    /**
     * Static form of the Companion method, so callers need no instance.
     */
    public static final void trackDeeplinkOpened(String campaign, String coupon, String orderIdentifier, String screen, String onboardingIdentifier, String event, String email) {
        Companion.trackDeeplinkOpened(campaign, coupon, orderIdentifier, screen, onboardingIdentifier, event, email);
    }

    public static final void trackOrderedFromDeeplink(@NonNull String campaign, @NonNull String productId, int quantity) {
        Companion.trackOrderedFromDeeplink(campaign, productId, quantity);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only gives this public constructor a signature
         * distinct from the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void trackDeeplinkOpened(String campaign, String coupon, String orderIdentifier, String screen, String onboardingIdentifier, String event, String email) {
            // The structured event is pushed first and the text form second, so the same open is
            // reported on both channels.
            push(new DeeplinkEvent(new DeeplinkEventValue(campaign, coupon, orderIdentifier, screen, onboardingIdentifier, event, email)));

            // Null values become empty strings, so every key always appears and the positions
            // never shift. Example: with only campaign "spring" set, the value is
            // "orderIdentifier=/coupon=/screen=/onboardingIdentifier=/campagne=spring/event=/email=".
            // The campaign is written under the key "campagne".
            push("DeepLink_Opened/",
                    "orderIdentifier=" + emptyIfNull(orderIdentifier) + "/" +
                            "coupon=" + emptyIfNull(coupon) + "/" +
                            "screen=" + emptyIfNull(screen) + "/" +
                            "onboardingIdentifier=" + emptyIfNull(onboardingIdentifier) + "/" +
                            "campagne=" + emptyIfNull(campaign) + "/" +
                            "event=" + emptyIfNull(event) + "/" +
                            "email=" + emptyIfNull(email));
        }

        public final void trackOrderedFromDeeplink(@NonNull String campaignId, @NonNull String productId, int quantity) {
            push(new DeeplinkOrderedEvent(campaignId, productId, quantity));
        }

        private final String emptyIfNull(String s) {
            return s != null ? s : "";
        }
    }
}
