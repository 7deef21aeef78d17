package com.quarera.android.selectstore.analytics;

import com.google.gson.annotations.Expose;
import com.quarera.android.selectstore.map.StoreRatingManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pixel.analytics.AnalyticEvent;

/**
 * Analytics event that records a store's id, distance and rating flags once, when the event is
 * built.
 */
public class SkillStoreEvent extends AnalyticEvent {

    /**
     * This is a boxed Double, so a store with no computed distance is reported as null, not 0.
     */
    @Expose
    private Double distance;
    @Expose
    private String storeId;
    @Expose
    private boolean isBadQualityPrinter;
    @Expose
    private boolean isFastPrinter;
    @Expose
    private boolean isGoodQualityPrinter;
    @Expose
    private boolean isGoodServicePrinter;
    @Expose
    private boolean isSlowPrinter;

    /**
     * printStore must be non-null. Every value is copied here, so later changes to the store do
     * not reach the event unless a setter is called.
     */
    public SkillStoreEvent(String eventName, PrintStore printStore) {
        super(eventName);
        storeId = printStore.getId();
        distance = printStore.getDistance();
        // Each flag comes from its own StoreRatingManager check, so the flags are set
        // independently of each other.
        isFastPrinter = StoreRatingManager.isFastPrinter(printStore);
        isGoodQualityPrinter = StoreRatingManager.isGoodQualityPrinter(printStore);
        isGoodServicePrinter = StoreRatingManager.isGoodService(printStore);
        isSlowPrinter = StoreRatingManager.isSlowPrinter(printStore);
        isBadQualityPrinter = StoreRatingManager.isBadQualityPrinter(printStore);
    }

    /**
     * Gets distance.
     *
     * @return Value of distance.
     */
    public Double getDistance() {
        return distance;
    }

    /**
     * Sets new storeId.
     *
     * @param storeId New value of storeId.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Gets storeId.
     *
     * @return Value of storeId.
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * Gets isBadQualityPrinter.
     *
     * @return Value of isBadQualityPrinter.
     */
    public boolean isBadQualityPrinter() {
        return isBadQualityPrinter;
    }

    /**
     * Gets isFastPrinter.
     *
     * @return Value of isFastPrinter.
     */
    public boolean isFastPrinter() {
        return isFastPrinter;
    }

    /**
     * Gets isGoodQualityPrinter.
     *
     * @return Value of isGoodQualityPrinter.
     */
    public boolean isGoodQualityPrinter() {
        return isGoodQualityPrinter;
    }

    /**
     * Gets isGoodServicePrinter.
     *
     * @return Value of isGoodServicePrinter.
     */
    public boolean isGoodServicePrinter() {
        return isGoodServicePrinter;
    }

    /**
     * Gets isSlowPrinter.
     *
     * @return Value of isSlowPrinter.
     */
    public boolean isSlowPrinter() {
        return isSlowPrinter;
    }

    /**
     * Sets new isBadQualityPrinter.
     *
     * @param isBadQualityPrinter New value of isBadQualityPrinter.
     */
    public void setBadQualityPrinter(boolean isBadQualityPrinter) {
        this.isBadQualityPrinter = isBadQualityPrinter;
    }

    /**
     * Sets new distance.
     *
     * @param distance New value of distance.
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * Sets new isFastPrinter.
     *
     * @param isFastPrinter New value of isFastPrinter.
     */
    public void setFastPrinter(boolean isFastPrinter) {
        this.isFastPrinter = isFastPrinter;
    }

    /**
     * Sets new isGoodQualityPrinter.
     *
     * @param isGoodQualityPrinter New value of isGoodQualityPrinter.
     */
    public void setGoodQualityPrinter(boolean isGoodQualityPrinter) {
        this.isGoodQualityPrinter = isGoodQualityPrinter;
    }

    /**
     * Sets new isGoodServicePrinter.
     *
     * @param isGoodServicePrinter New value of isGoodServicePrinter.
     */
    public void setGoodServicePrinter(boolean isGoodServicePrinter) {
        this.isGoodServicePrinter = isGoodServicePrinter;
    }

    /**
     * Sets new isSlowPrinter.
     *
     * @param isSlowPrinter New value of isSlowPrinter.
     */
    public void setSlowPrinter(boolean isSlowPrinter) {
        this.isSlowPrinter = isSlowPrinter;
    }
}
