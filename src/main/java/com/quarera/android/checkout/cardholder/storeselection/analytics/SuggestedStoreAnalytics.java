/*
 * Pushes store analytics through the inherited push. A selection becomes an OrderStoreEvent named
 * OrderedStore, and a display becomes a SkillStoreEvent named SuggestedStoreShown.
 */
package com.quarera.android.checkout.cardholder.storeselection.analytics;

import com.quarera.android.selectstore.analytics.SkillStoreEvent;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pixel.analytics.AnalyticsManager;

public class SuggestedStoreAnalytics extends AnalyticsManager {
    public static void trackSuggestedStoreSelected(PrintStore store) {
        push(new OrderStoreEvent("OrderedStore", store));
    }

    public static void trackSuggestedStoreShown(PrintStore store) {
        push(new SkillStoreEvent("SuggestedStoreShown", store));
    }
}
