/*
 * Singleton that reports the onboarding screen's outcome (shown, not shown, or closed) as
 * OnboardingEvent objects. Each event carries the onboarding id and an optional campaign. Callers
 * go through INSTANCE, because the constructor is private.
 */
package com.quarera.android.marketingdialog.v2;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.Intrinsics;

public final class LandingAnalytics extends AnalyticsManager
{
    /**
     * Only instance, so all calls share the push path inherited from AnalyticsManager.
     */
    public static final LandingAnalytics INSTANCE = new LandingAnalytics();

    private LandingAnalytics()
    {
    }

    /**
     * Throws if id is null. campaign may be null and is sent as the event's campaign.
     */
    public final void trackOnboardingNativeClosed(String id, String campaign)
    {
        Intrinsics.checkNotNullParameter(id, "id");
        push(new OnboardingEvent("OnboardingNativeClosed", id, campaign));
    }

    public final void trackOnboardingNotShown(String id, String campaign)
    {
        Intrinsics.checkNotNullParameter(id, "id");
        push(new OnboardingEvent("OnboardingNotShown", id, campaign));
    }

    public final void trackOnboardingShown(String id, String campaign)
    {
        Intrinsics.checkNotNullParameter(id, "id");
        push(new OnboardingEvent("OnboardingShown", id, campaign));
    }

    /**
     * Event whose extra fields are serialized under the keys "id" and "campaign", and campaign is
     * kept even when null.
     */
    public static final class OnboardingEvent extends AnalyticEvent
    {
        @SerializedName("id")
        private final String id;
        @SerializedName("campaign")
        private final String campaign;

        public OnboardingEvent(String eventName, String id, String campaign)
        {
            // Java requires super first, so the base constructor runs before eventName and id are
            // checked for null.
            super(eventName);
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            Intrinsics.checkNotNullParameter(id, "id");
            this.id = id;
            this.campaign = campaign;
        }

    }
}
