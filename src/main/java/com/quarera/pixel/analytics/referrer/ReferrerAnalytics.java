/*
 * Defines the analytics event payloads for the install-referrer flow and a companion with one
 * method per event. Each track method builds an AnalyticEvent, or one of the two nested
 * subclasses, and hands it to AnalyticsManager.push. The nested classes add fields whose Gson
 * @SerializedName keys fix their names in the serialized form. InstallReferrer and
 * ReferrerAnalysisManager call these methods through the static Companion instance.
 */
package com.quarera.pixel.analytics.referrer;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import com.android.installreferrer.api.ReferrerDetails;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReferrerAnalytics extends AnalyticsManager {

    /**
     * The constructor rejects a null eventName or installReferrer through Intrinsics, which
     * throws, while isFirstLaunch may be null.
     */
    public static final class AdjustAnalyticEvent extends AnalyticEvent {

        @SerializedName("isFirstLaunch") private final Boolean isFirstLaunch;
        @SerializedName("installReferrer") private final String installReferrer;

        public AdjustAnalyticEvent(String eventName, String installReferrer, Boolean isFirstLaunch) {
            // Passes null as the parent's second argument, the slot that trackReferrerState fills
            // with the state string.
            super(eventName, null);
            Intrinsics.checkNotNullExpressionValue(eventName, "eventName");
            Intrinsics.checkNotNullExpressionValue(installReferrer, "installReferrer");
            this.installReferrer = installReferrer;
            this.isFirstLaunch = isFirstLaunch;
        }

        public final String getInstallReferrer() {
            return this.installReferrer;
        }

        public final Boolean isFirstLaunch() {
            return this.isFirstLaunch;
        }
    }

    /**
     * Carries the raw referrer plus the two Play timestamps in seconds, under the fixed event name
     * 'referrer'. Either timestamp may be null because the fields are boxed.
     */
    public static final class ReferrerEvent extends AnalyticEvent {

        @SerializedName("installReferrer") private final String installReferrer;
        @SerializedName("referrerClickTimestampSeconds") private final Long referrerClickTimestampSeconds;
        @SerializedName("installBeginTimestampSeconds") private final Long installBeginTimestampSeconds;

        public ReferrerEvent(String installReferrer, Long referrerClickTimestampSeconds, Long installBeginTimestampSeconds) {
            super("referrer", null);
            Intrinsics.checkNotNullExpressionValue(installReferrer, "installReferrer");
            this.installReferrer = installReferrer;
            this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
            this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        }

        public final Long getInstallBeginTimestampSeconds() {
            return this.installBeginTimestampSeconds;
        }

        public final String getInstallReferrer() {
            return this.installReferrer;
        }

        public final Long getReferrerClickTimestampSeconds() {
            return this.referrerClickTimestampSeconds;
        }
    }


    /**
     * Single shared instance; the DefaultConstructorMarker constructor ignores its argument and only delegates to the
     * private one.
     */
    public static final Companion Companion = new Companion(null);
    public static final class Companion {

        public final void trackAdjustInit(boolean isFirstLaunch, String referrer) {
            Intrinsics.checkNotNullExpressionValue(referrer, "referrer");
            AnalyticsManager.push(new AdjustAnalyticEvent("adjustInit", referrer, Boolean.valueOf(isFirstLaunch)));
        }

        public final void trackAdjustAttributionChanged() {
            AnalyticsManager.push(new AnalyticEvent("referrerAdjustAttributionChanged"));
        }

        public final void trackReferrerState(String state) {
            Intrinsics.checkNotNullExpressionValue(state, "state");
            // The state string goes into AnalyticEvent's second argument, for example 'OK' or
            // 'SERVICE_UNAVAILABLE' from InstallReferrer.
            AnalyticsManager.push(new AnalyticEvent("referrerState", state));
        }

        public final void trackNullResponse() {
            AnalyticsManager.push(new AnalyticEvent("referrerNullResponse"));
        }

        public final void trackNullReferrer() {
            AnalyticsManager.push(new AnalyticEvent("referrerNullReferrer"));
        }

        public final void trackReferrerError() {
            AnalyticsManager.push(new AnalyticEvent("referrerError"));
        }

        public final void trackReferrerRequested() {
            AnalyticsManager.push(new AnalyticEvent("referrerRequested"));
        }

        public final void trackReferrer(ReferrerDetails referrerDetails) {
            Intrinsics.checkNotNullExpressionValue(referrerDetails, "referrerDetails");
            String installReferrer = referrerDetails.getInstallReferrer();
            // A null referrer string makes this throw before anything is pushed.
            Intrinsics.checkNotNullExpressionValue(installReferrer, "referrerDetails.installReferrer");
            // Argument order matters: the click timestamp, then the install-begin
            // timestamp. Both are Long, so swapping them would still compile and silently swap the
            // two fields.
            AnalyticsManager.push(new ReferrerEvent(installReferrer, referrerDetails.getReferrerClickTimestampSeconds(), referrerDetails.getInstallBeginTimestampSeconds()));
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
