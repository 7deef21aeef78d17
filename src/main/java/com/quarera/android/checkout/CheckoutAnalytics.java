/*
 * Sends checkout analytics through the push methods inherited from AnalyticsManager. An event goes
 * out either as an AnalyticEvent with a name and value, as a prefix and value string pair, or as
 * one of three event subclasses that add serialized fields. Each track method builds its event and
 * pushes it at once, and the class keeps no state of its own.
 */
package com.quarera.android.checkout;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public class CheckoutAnalytics extends AnalyticsManager {

    public static void trackOpenCheckoutState(String state) {
        push(new AnalyticEvent("CheckoutOpenState", null, state));
    }

    public static void trackAutoCompleteFailed(String failedAutoCompleteClassName) {
        push("failedAutoComplete_", failedAutoCompleteClassName);
    }

    public static void trackWrongEmailPopUpShown(String userEmail) {
        // The address goes into EmailEvent's own "email" field, while action and value are both
        // null.
        push(new EmailEvent("WrongEmailPopUpShown", null, null, userEmail));
    }

    public static void trackWrongEmailPopUpCanceled(String userEmail) {
        push(new EmailEvent("WrongEmailPopUpCanceled", null, null, userEmail));
    }

    public static void trackWrongEmailPopUpValidated(String email, boolean correctedEmail) {
        // The boolean is boxed into the value slot next to the address.
        push(new EmailEvent("WrongEmailPopUpValidated", null, correctedEmail, email));
    }

    public static void trackAndroidPay(String pay) {
        push("AndroidPay_", pay);
    }

    public static void trackDeliveryModeChanged(String deliveryMode) {
        push(new AnalyticEvent("DeliveryModeChanged", deliveryMode));
    }

    public static void trackPwintyCouponWarningShown(String couponCode) {
        push(new AnalyticEvent("PwintyCouponWarningShown", couponCode));
    }

    public static void trackPwintyCouponCanceled(String couponCode) {
        push(new AnalyticEvent("PwintyCouponCanceled", couponCode));
    }

    public static void trackOrderPlacedWithPwintyCoupon(String couponCode, String orderId) {
        push(new OrderEvent("OrderPlacedWithPwintyCoupon", null, couponCode, orderId));
    }

    public static void trackShippingModePreSelected(Shipping selectedShipping) {
        // Only the id string is sent, so a null selectedShipping throws a NullPointerException
        // here.
        push(new AnalyticEvent("ShippingModePreSelected", selectedShipping.getId()));
    }

    public static void trackShippingModeSelected(Shipping selectedShipping) {
        push(new AnalyticEvent("ShippingModeSelected", selectedShipping.getId()));
    }

    public static void trackDeliveryModeSelected(String deliveryMode) {
        push(new AnalyticEvent("DeliveryModeSelected", deliveryMode));
    }


    public static class EmailEvent extends AnalyticEvent {

        @SerializedName("email")
        private String email;

        public EmailEvent(String eventName, String action, Object value, String email) {
            // The base constructor takes value before action, so the parameters are reordered
            // here.
            super(eventName, value, action);
            this.email = email;
        }

    }


    public static class OrderEvent extends AnalyticEvent {

        @SerializedName("orderId")
        private String orderId;

        public OrderEvent(String eventName, String action, Object value, String orderId) {
            // Uses the same reordering as EmailEvent, with value passed before action.
            super(eventName, value, action);
            this.orderId = orderId;
        }

    }

    public static void trackNoConnectivityDialogShown() {
        push("DialogShown_", "NoConnectivity");
    }

    public static void trackCouponValidationState(String errorCode) {
        push("CheckoutCoupon_", errorCode);
    }

    public static void trackSubmitOrderLocation(Location location, String orderId) {
        push(new SubmitOrderLocationEvent(location, orderId));
    }

    /**
     * Carries the order id and coordinates under the Gson names orderId, latitude and longitude.
     */
    public static class SubmitOrderLocationEvent extends AnalyticEvent {

        @SerializedName("orderId")
        private String orderId;

        @SerializedName("latitude")
        private Double latitude;

        @SerializedName("longitude")
        private Double longitude;


        public SubmitOrderLocationEvent(Location location, String orderId) {
            super("SubmitOrderLocation", null);
            // A null location is recorded as 0.0 and 0.0 rather than leaving the coordinates null.
            if (location != null) {
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();
            } else {
                latitude = 0d;
                longitude = 0d;
            }
            this.orderId = orderId;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }
}
