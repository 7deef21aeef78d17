/*
 * Builds an analytics event that records a store's state at the moment an order uses it. The
 * constructor copies the store id, compares it with the store held by RecommandationStoreManager,
 * and asks StoreRatingManager for five rating flags. The getters and setters only read or
 * overwrite those stored values afterwards, so later rating changes do not reach an event that
 * already exists.
 */
package com.quarera.android.checkout.cardholder.storeselection.analytics;

import com.google.gson.annotations.Expose;
import com.quarera.android.selectstore.map.StoreRatingManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pixel.analytics.AnalyticEvent;

public class OrderStoreEvent extends AnalyticEvent {
    /**
     * Expose marks each payload field for Gson.
     */
    @Expose
    private boolean isBadQualityPrinter;
    @Expose
    private boolean isFastPrinter;
    @Expose
    private boolean isGoodQualityPrinter;
    @Expose
    private boolean isGoodServicePrinter;
    @Expose
    private boolean isRecommandation;
    @Expose
    private boolean isSlowPrinter;
    @Expose
    private String storeId;

    /**
     * store must be non-null, and its id is dereferenced for the comparison whenever a
     * recommendation is set.
     */
    public OrderStoreEvent(String name, PrintStore store) {
        super(name);
        storeId = store.getId();
        PrintStore recommended = RecommandationStoreManager.getStore();

        // True only when a recommendation is set and the ids match, e.g. ids "42" and "42" give
        // true. With no recommendation it is false, and the store's id is not touched.
        isRecommandation = recommended != null && store.getId().equals(recommended.getId());
        
        // The positive and negative flags come from separate StoreRatingManager checks, so nothing
        // here stops a store from being flagged both ways.
        isFastPrinter = StoreRatingManager.isFastPrinter(store);
        isGoodQualityPrinter = StoreRatingManager.isGoodQualityPrinter(store);
        isGoodServicePrinter = StoreRatingManager.isGoodService(store);
        
        isSlowPrinter = StoreRatingManager.isSlowPrinter(store);
        isBadQualityPrinter = StoreRatingManager.isBadQualityPrinter(store);
        
    }

    public String getStoreId() {
        return storeId;
    }

    public boolean isBadQualityPrinter() {
        return isBadQualityPrinter;
    }

    public boolean isFastPrinter() {
        return isFastPrinter;
    }

    public boolean isGoodQualityPrinter() {
        return isGoodQualityPrinter;
    }

    public boolean isGoodServicePrinter() {
        return isGoodServicePrinter;
    }

    public boolean isRecommandation() {
        return isRecommandation;
    }

    public boolean isSlowPrinter() {
        return isSlowPrinter;
    }

    public void setBadQualityPrinter(boolean isBadQualityPrinter) {
        this.isBadQualityPrinter = isBadQualityPrinter;
    }

    public void setFastPrinter(boolean isFastPrinter) {
        this.isFastPrinter = isFastPrinter;
    }

    public void setGoodQualityPrinter(boolean isGoodQualityPrinter) {
        this.isGoodQualityPrinter = isGoodQualityPrinter;
    }

    public void setGoodServicePrinter(boolean isGoodServicePrinter) {
        this.isGoodServicePrinter = isGoodServicePrinter;
    }

    public void setRecommandation(boolean isRecommandation) {
        this.isRecommandation = isRecommandation;
    }

    public void setSlowPrinter(boolean isSlowPrinter) {
        this.isSlowPrinter = isSlowPrinter;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
