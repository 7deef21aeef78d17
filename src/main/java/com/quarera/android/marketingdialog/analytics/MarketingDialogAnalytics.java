/*
 * Sends marketing-dialog analytics through the inherited AnalyticsManager push methods: dialog
 * actions as a prefixed name, and link opens and missing campaigns as named events.
 */
package com.quarera.android.marketingdialog.analytics;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public class MarketingDialogAnalytics extends AnalyticsManager
{
    public static void trackAction(String action, String id)
    {
        // The id and action are joined by an underscore after the prefix, so id "promo1" and
        // action "close" give "promo1_close".
        push("OnboardingAlertView_", id + "_" + action);
    }

    public static void trackExternalLinkOpened(String url)
    {
        push(new AnalyticEvent("ExternalLinkOpened", url));
    }

    public static void trackNullCampaign(String campaignId)
    {
        push(new AnalyticEvent("NullOnboardingCampaign", campaignId));
    }
}
