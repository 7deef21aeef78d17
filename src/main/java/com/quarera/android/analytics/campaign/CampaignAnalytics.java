package com.quarera.android.analytics.campaign;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

/**
 * Tracks an order posted while a deeplink campaign is active; the event name carries the
 * caller's prefix, e.g. "Push_OrderPostedWithCampaign" with the campaign id as value.
 */
public final class CampaignAnalytics extends AnalyticsManager {

    private CampaignAnalytics() {
    }

    public static void trackOrderPostedWithCampaign(String campaignId, String customPrefix) {
        String prefix = (customPrefix == null || customPrefix.isEmpty()) ? "" : customPrefix + "_";
        push(new AnalyticEvent(prefix + "OrderPostedWithCampaign", campaignId));
    }
}
