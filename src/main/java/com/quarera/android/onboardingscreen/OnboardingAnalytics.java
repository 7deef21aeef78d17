/*
 * Sends named onboarding analytics events through the inherited AnalyticsManager.push; each method
 * wraps one fixed event name in an AnalyticEvent, except trackBackPressed, which appends the
 * screen name.
 */
package com.quarera.android.onboardingscreen;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public class OnboardingAnalytics extends AnalyticsManager
{
    public static void trackBackPressed(String onboardingScreen)
    {
        // Built by concatenation, e.g. "store" gives "backPressed_store"; a null argument gives
        // "backPressed_null".
        push(new AnalyticEvent("backPressed_" + onboardingScreen));
    }

    public static void trackOnboardingButtonClicked()
    {
        push(new AnalyticEvent("onboardingSelectStoreClicked"));
    }

    public static void trackOnboardingShippingButtonClicked()
    {
        push(new AnalyticEvent("onboardingShippingClicked"));
    }

    public static void trackOnboardingSkipButtonClicked()
    {
        push(new AnalyticEvent("onboardingSkipClicked"));
    }

    public static void trackStoreSelected()
    {
        push(new AnalyticEvent("storeSelectedAfterOnboarding"));
    }
}
