/*
 * Sends cart analytics events through the inherited push method. Most calls push a plain
 * AnalyticEvent named by one of the private constants, and some add a single string value. Default
 * crops go out as a DefaultCropEvent that carries two numbers and the crop array. The rotated-crop
 * order event is built by its own class and pushed only when that class found rotated items.
 */
package com.quarera.android.cart.analytics;

import com.google.gson.annotations.SerializedName;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public class CartAnalytics extends AnalyticsManager {

    private static final String EVENT_CART_ADD_SIZE_CLICKED = "CartAddSizeClicked";
    private static final String EVENT_CART_ADD_SIZE_SELECTED = "CartAddSizeSelected";
    private static final String EVENT_CART_ADD_SIZE_OPEN_CANVAS = "CartAddSizeOpenCanvas";
    private static final String EVENT_CART_ADD_SIZE_OPEN_POSTER = "CartAddSizeOpenPoster";

    private static final String EVENT_DEFAULT_CROP_SET = "DefaultCropSet";

    private static final String EVENT_POSTER_UPSALE_CLICKED = "CartPosterUpsaleClicked";

    private static final String EVENT_LONG_PRESS_TO_SUBSTRACT = "LongPressToSubstract";
    private static final String EVENT_LONG_PRESS_TO_ADD = "LongPressToAdd";

    private static final String EVENT_NULL_COUPON_APPLIED = "NullCouponApplied";

    private static final String EVENT_CROP_ROTATED_IN_CART = "CropRotatedInCart";
    /**
     * Package-private so that OrderPlacedWithRotatedCropAnalyticEvent, in the same package, can
     * use it as its event name.
     */
    static final String EVENT_ORDER_PLACED_WITH_ROTATED_CROP = "OrderPlacedWithRotatedCrop";

    public static void trackAddSizeClicked() {
        push(new AnalyticEvent(EVENT_CART_ADD_SIZE_CLICKED));
    }

    /**
     * The value sent is the product's display size, prefixed with its type. Poster is tested
     * first, so a product reporting both poster and canvas is labelled "Poster". For example, a
     * poster with display size "30x40" is sent as "Poster 30x40", while a product that is neither
     * keeps the bare size.
     */
    public static void trackAddSizeSelected(PrintProduct printProduct) {
        String size = printProduct.getDisplaySize();
        if (printProduct.isPoster()) {
            size = "Poster " + size;
        } else if (printProduct.isCanvas()) {
            size = "Canvas " + size;
        }
        push(new AnalyticEvent(EVENT_CART_ADD_SIZE_SELECTED, size));
    }

    public static void trackOpenPoster() {
        push(new AnalyticEvent(EVENT_CART_ADD_SIZE_OPEN_POSTER));
    }

    public static void trackOpenCanvas() {
        push(new AnalyticEvent(EVENT_CART_ADD_SIZE_OPEN_CANVAS));
    }

    /**
     * The ratio id and the size are stored in the event's width and height fields, in that order.
     */
    public static void trackDefaultCropInfos(int ratioId, int size, float[] cropInfos) {
        push(new DefaultCropEvent(ratioId, size, cropInfos));
    }

    /**
     * The Gson names on the fields set the JSON keys of this event's extra data when it is
     * serialized.
     */
    public static class DefaultCropEvent extends AnalyticEvent {

        @SerializedName("width")
        private int mWidth;

        @SerializedName("height")
        private int mHeight;

        @SerializedName("cropInfos")
        private float[] mCropInfos;

        public DefaultCropEvent(int width, int height, float[] cropInfos) {
            super(EVENT_DEFAULT_CROP_SET);
            mWidth = width;
            mHeight = height;
            mCropInfos = cropInfos;
        }
    }

    public static void trackPosterUpsaleClicked() {
        push(new AnalyticEvent(EVENT_POSTER_UPSALE_CLICKED));
    }

    public static void trackLongPressToSubstract() {
        push(new AnalyticEvent(EVENT_LONG_PRESS_TO_SUBSTRACT));
    }

    public static void trackLongPressToAdd() {
        push(new AnalyticEvent(EVENT_LONG_PRESS_TO_ADD));
    }

    public static void trackNullCouponApplied(String couponStack) {
        push(new AnalyticEvent(EVENT_NULL_COUPON_APPLIED, couponStack));
    }

    public static void trackRotationButtonClicked() {
        push(new AnalyticEvent(EVENT_CROP_ROTATED_IN_CART));
    }

    /**
     * The event counts rotated crops while it is being constructed, so an order with none sends
     * nothing.
     */
    public static void trackRotatedCropInOrder(PrintOrderMulti printOrder) {
        OrderPlacedWithRotatedCropAnalyticEvent event = new OrderPlacedWithRotatedCropAnalyticEvent(
            printOrder);
        if (event.shouldBePushed()) {
            push(event);
        }
    }
}
