/*
 * Records chatbot support-screen analytics by pushing named events to AnalyticsManager. The static
 * methods on the outer class only forward to the single Companion instance, which builds each
 * event. Deeplink events carry the intent detected for the bot message and its action string. The
 * human-request events carry only a name.
 */
package com.quarera.android.steve;

import com.google.gson.annotations.SerializedName;
import com.quarera.android.steve.message.SteveMessage;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public final class ChatBotAnalytics extends AnalyticsManager {

    /**
     * Single shared instance. The static wrappers below call through it, so callers can use either
     * form.
     */
    public static final Companion Companion = new Companion();

    /**
     * Event subclass with two extra fields. Gson writes them under the keys intent and deeplink,
     * whatever the Java field names are.
     */
    @SuppressWarnings({"unused", "MemberVisibilityCanBePrivate"})
    public static final class ChatBotEvent extends AnalyticEvent {

        @SerializedName("intent")
        private final String intent;

        @SerializedName("deeplink")
        private final String deeplink;

        /**
         * @param intent caused by the user's message.
         * @param deeplink the opened deeplink.
         */
        public ChatBotEvent(String eventName, String intent, String deeplink) {
            super(eventName);
            this.intent = intent;
            this.deeplink = deeplink;
        }

    }

    /**
     * Both deeplink trackers call getDetectedIntent() and getAction() on the message, so msg must
     * not be null.
     */
    public static final void trackDeeplinkClicked(SteveMessage msg) {
        Companion.trackDeeplinkClicked(msg);
    }

    public static final void trackDeeplinkShown(SteveMessage msg) {
        Companion.trackDeeplinkShown(msg);
    }

    public static final void trackHumanRequestClicked() {
        Companion.trackHumanRequestClicked();
    }

    public static final void trackHumanRequestShown() {
        Companion.trackHumanRequestShown();
    }


    public static final class Companion {
        private Companion() {}

        public final void trackDeeplinkClicked(SteveMessage msg) {
            AnalyticsManager.push(new ChatBotAnalytics.ChatBotEvent("DeeplinkClickedInSupport", msg.getDetectedIntent(), msg.getAction()));
        }

        public final void trackDeeplinkShown(SteveMessage msg) {
            AnalyticsManager.push(new ChatBotAnalytics.ChatBotEvent("DeeplinkShownInSupport", msg.getDetectedIntent(), msg.getAction()));
        }

        /**
         * A plain AnalyticEvent with no extra fields, since no message is involved when the
         * human-help offer is shown or tapped.
         */
        public final void trackHumanRequestClicked() {
            AnalyticsManager.push(new AnalyticEvent("ChatbotHumanRequestClicked"));
        }

        public final void  trackHumanRequestShown() {
            AnalyticsManager.push(new AnalyticEvent("ChatbotHumanRequestShown"));
        }
    }

}
