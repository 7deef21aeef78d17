/*
 * Process-wide static slot for the recommended store. It stays null until setStore runs, and
 * OrderStoreEvent reads it to flag recommendations.
 */
package com.quarera.android.checkout.cardholder.storeselection.analytics;

import com.quarera.common.datamodel.PrintStore;

public class RecommandationStoreManager {

    private static PrintStore mRecommandationStore;

    public static PrintStore getStore() {
        return mRecommandationStore;
    }

    public static void setStore(PrintStore store) {
        mRecommandationStore = store;
    }
}
