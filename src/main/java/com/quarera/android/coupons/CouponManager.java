/*
 * Keeps one process-wide validated coupon in static fields, checks a typed coupon code against the
 * remote print service on a background thread, and derives discount figures from the validated
 * coupon's percentage. The requested code is stored in shared preferences under "coupon_value".
 * The validated Coupon object is held in memory, written to a private file by persistCoupon and
 * read back by loadCoupon. applyCoupon sets the order's requested coupon and discounted total,
 * then reports to a listener on the UI thread of whichever activity is current. Most entry points
 * do nothing, or return null or false, when the pickup partner does not support coupons.
 */
package com.quarera.android.coupons;

import android.app.Activity;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.cart.CartActivity;
import com.quarera.android.cart.analytics.CartAnalytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.PrintRPC;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.Coupon;
import com.quarera.common.datamodel.CouponResponse;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import timber.log.Timber;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

public class CouponManager {

    private static final String EMERGENCY_COUPON = "SHNEK40";

    /**
     * Last response kept by applyCoupon: set to null after a null request or a null response, and
     * passed to onCouponInvalid.
     */
    private static CouponResponse sCouponResponse;
    /**
     * Set only by an applyCoupon call with no error, or by loadCoupon; cleared by clearCoupon.
     * Every discount and coupon-type query reads it.
     */
    private static Coupon mValidatedCoupon;
    /**
     * Counts consecutive attempts that produced no discounted total; reset to 0 by any attempt
     * that produced one.
     */
    private static int sNbCouponErrorShow = 0;
    /**
     * Suggestion text, filled on the first failure and then kept for the life of the process.
     */
    private static String sDefaultErrorMessage = null;
    /**
     * Reset at the start of each applyCoupon run; still null at the end means the coupon is
     * accepted.
     */
    private static String sCouponErrorMessage = null;

    public static void clearCoupon() {
        SharedPreferencesManager.setStringProperty("coupon_value", null);
        PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
        mValidatedCoupon = null;
        // Runs after the coupon is nulled, so the background task sees null and deletes the
        // persisted file.
        persistCoupon();
        if (printOrderMulti != null) {
            printOrderMulti.setDiscountedTotal(null);
            printOrderMulti.setRequestedCoupon(null);
        }

        // The coupon text is refreshed only when the cart screen is the one in front.
        Activity activity = AbstractActivity.getCurrentActivity();
        if (activity instanceof CartActivity) {
            ((CartActivity)activity).updateCouponText();
        }
    }

    /**
     * True only when coupons are supported and a code is stored; reapplyCouponIfAny relies on
     * this.
     */
    public static boolean hasCouponRequest() {
        return PickupPartnerManager.supportsCoupons() && SharedPreferencesManager.getStringProperty("coupon_value") != null;
    }

    public static String getCouponRequest() {
        if (!PickupPartnerManager.supportsCoupons()) {
            return null;
        }
        return SharedPreferencesManager.getStringProperty("coupon_value");
    }

    /**
     * Ignored when coupons are unsupported; passing null removes the stored code.
     */
    public static void setCouponRequest(String value) {
        if (PickupPartnerManager.supportsCoupons()) {
            SharedPreferencesManager.setStringProperty("coupon_value", value);
        }
    }

    /**
     * Null when nothing is validated, and the three discount methods below then return null too.
     */
    public static Integer getDiscountPercentage() {
        if (mValidatedCoupon != null) {
            return mValidatedCoupon.getValue();
        }
        return null;
    }

    /**
     * Uses the cart's current order total. Dividing by 100.0 keeps the fraction: with a total of
     * 50 and 20 percent, 50 * 0.2 = 10, whereas integer 20/100 would give 0.
     */
    public static Double getDiscountAmount() {
        Integer percentage = getDiscountPercentage();
        if (percentage != null) {
            return Cart.INSTANCE.getPrintOrderMulti().getTotal() * (percentage / 100.0);
        }
        return null;
    }

    /**
     * Applies the percentage to the given total. For example, 80 with 25 percent gives 80 * 0.75 =
     * 60.
     */
    public static Double getTotalDiscounted(Double total) {
        Integer percentage = getDiscountPercentage();
        if (percentage != null) {
            return total * (1 - (percentage / 100.0));
        }
        return null;
    }

    /**
     * Same arithmetic as getTotalDiscounted, applied to the cart's current order total.
     */
    public static Double getOrderTotalDiscounted() {
        Integer percentage = getDiscountPercentage();
        if (percentage != null) {
            return Cart.INSTANCE.getPrintOrderMulti().getTotal() * (1 - (percentage / 100.0));
        }
        return null;
    }

    /**
     * Double.MAX_VALUE when there is no coupon or no maximum, so any total passes an upper-bound
     * check.
     */
    public static double getMaxOrderForCoupon() {
        if(mValidatedCoupon != null){
            Double maxOrderTotal = mValidatedCoupon.getMaxOrderTotal();
            if(maxOrderTotal != null){
                return maxOrderTotal;
            }
        }
        return Double.MAX_VALUE;
    }

    /**
     * -1 when there is no minimum, so any non-negative total passes a lower-bound check.
     */
    public static double getMinOrderForCoupon() {
        if(mValidatedCoupon != null){
            Double minOrderTotal = mValidatedCoupon.getMinOrderTotal();
            if(minOrderTotal != null){
                return minOrderTotal;
            }
        }
        return -1;
    }

    /**
     * The three coupon-type checks need both coupon and shipping support; otherwise they return
     * false whatever the coupon's flags say.
     */
    public static boolean isFreeShippingCoupon() {
        if (PickupPartnerManager.supportsCoupons() && PickupPartnerManager.supportsShipping()) {
            if (mValidatedCoupon != null && mValidatedCoupon.isFreeShipping()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllFreeCoupon() {
        if (PickupPartnerManager.supportsCoupons() && PickupPartnerManager.supportsShipping()) {
            // The type must equal the literal "free"; a null type gives false.
            if (mValidatedCoupon != null && mValidatedCoupon.getType() != null && mValidatedCoupon.getType().equals("free")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShippingOnlyCoupon() {
        if (PickupPartnerManager.supportsCoupons() && PickupPartnerManager.supportsShipping()) {
            if (mValidatedCoupon != null && mValidatedCoupon.isShippingOnly()) {
                return true;
            }
        }
        return false;
    }

    public static String getValidatedCoupon() {
        if (mValidatedCoupon != null) {
            return mValidatedCoupon.getCoupon();
        } else {
            return null;
        }
    }

    /**
     * Uses the cart's current order. When coupons are unsupported, nothing runs and the listener
     * is never called.
     */
    public static void applyCoupon(final String couponRequest, final ApplyCouponListener listener) {
        if (PickupPartnerManager.supportsCoupons()) {
            applyCoupon(couponRequest, Cart.INSTANCE.getPrintOrderMulti(), listener);
        }
    }

    public static void applyCoupon(final String couponRequest, final PrintOrderMulti printOrderMulti, final ApplyCouponListener listener) {
        if (PickupPartnerManager.supportsCoupons()) {
            // The whole check runs on the AndroidAnnotations background executor under serial
            // "coupon", so checks queued there run one after another.
            org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    // Captured at the start for the started callback and for analytics; the result
                    // callback looks up the current activity again, since it may have changed.
                    final Activity activity = AbstractActivity.getCurrentActivity();
                    if (listener != null && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCouponCheckStarted();
                            }
                        });
                    }

                    Double discountedTotal = null;
                    CouponResponse couponResponse = null;
                    Double serverTotalPrice = null;
                    Coupon coupon = null;
                    AppAnalytics.trackCouponSubmitted(couponRequest);

                    boolean couponValid = false;
                    Timber.d("applyCoupon setRequestedCoupon " + couponRequest);
                    // Set before the remote call, so the requested code stays on the order even
                    // when the call fails.
                    printOrderMulti.setRequestedCoupon(couponRequest);

                    sCouponErrorMessage = null;
                    try {
                        Timber.d("applyCoupon try");
                        HashMap<String, Number> quantities = printOrderMulti.getQuantitiesByProductId();
                        Timber.d("applyPrintCoupon7 call start");
                        // A null request makes no remote call and is treated as a failure with the
                        // generic message.
                        if(couponRequest == null){
                            CartAnalytics.trackNullCouponApplied(activity == null ? "null" : activity.getLocalClassName());
                            sCouponResponse = null;
                            Timber.e("null couponResponse");
                            sCouponErrorMessage = "Failed to apply coupon";
                        }else{
                            // Sends the code with per-product quantities; the server returns the
                            // original price and the discount.
                            couponResponse = PrintRPC.getRpcService().applyPrintCoupon7(couponRequest, quantities);
                            Timber.d("applyPrintCoupon7 call end");
                            if (couponResponse != null) {
                                sCouponResponse = couponResponse;
                                coupon = couponResponse.coupon;
                                Timber.d("result : " + couponResponse.toString());
                                // A server error message marks the coupon invalid. Otherwise
                                // discountedTotal = originalPrice - discount, for example 40 - 8 =
                                // 32.
                                if (couponResponse.errorMessage != null) {
                                    sCouponErrorMessage = couponResponse.errorMessage;
                                }else{
                                    serverTotalPrice = couponResponse.originalPrice;
                                    discountedTotal = couponResponse.originalPrice - couponResponse.discount;
                                }
                                // A mismatch is only logged. Comparing formatted prices ignores
                                // differences below display precision; serverTotalPrice is set
                                // only when there is no error.
                                if (serverTotalPrice != null && !ToolString.formatPrice(serverTotalPrice).equals(ToolString.formatPrice(printOrderMulti.getTotal()))) {
                                    Timber.w("serverTotalPrice=" + serverTotalPrice + " != totalPrice=" + printOrderMulti.getTotal());
                                }
                            } else {
                                sCouponResponse = null;
                                Timber.e("null couponResponse");
                                // With a non-empty code, the message becomes, for example, "Failed
                                // to apply coupon 'ABC'".
                                sCouponErrorMessage = "Failed to apply coupon";
                                if(!couponRequest.isEmpty()){
                                    sCouponErrorMessage += " '"+couponRequest+"'";
                                }
                            }
                        }

                    } catch (Throwable e) {
                        // Any throwable discards the discount. sCouponResponse keeps whatever was
                        // assigned before the throw.
                        discountedTotal = null;
                        sCouponErrorMessage = "Failed to apply coupon";
                        if(!couponRequest.isEmpty()){
                            sCouponErrorMessage += " '"+couponRequest+"'";
                        }
                        Timber.e(ToolException.stack2string(e));
                    }finally {
                        // Always written, so a failed attempt clears any discount left from an
                        // earlier one.
                        printOrderMulti.setDiscountedTotal(discountedTotal);
                        if (discountedTotal != null) {
                            sNbCouponErrorShow = 0;
                            AppAnalytics.trackAppliedCoupon(couponRequest);
                        }else{
                            sNbCouponErrorShow++;
                            // The suggestion is computed lazily and only once.
                            if (sDefaultErrorMessage == null) {
                                try {
                                    sDefaultErrorMessage = "But you can use the coupon PIX10 to get 10% off of your orders above $10, or PIX20 to get 20% off of your orders above $20.";
                                } catch (Throwable e) {
                                    Timber.e(ToolException.stack2string(e));
                                }
                            }
                        }
                        // Validity depends only on the absence of an error message. An accepted
                        // response whose coupon object is null still ends in onCouponInvalid,
                        // because the UI callback also requires mValidatedCoupon.
                        if(sCouponErrorMessage == null){
                            couponValid = true;
                        }
                        if(couponValid){
                            mValidatedCoupon = coupon;
                            persistCoupon();
                            // The stored request is cleared here and written back only in the UI
                            // callback. Without a listener or a current activity, it stays cleared
                            // after a success.
                            setCouponRequest(null);
                        }
                        Activity currentActivity = AbstractActivity.getCurrentActivity();
                        if (listener != null && currentActivity != null) {
                            // Copies of this attempt's values, so the UI runnable is not affected
                            // by a later check that changes the statics first. mValidatedCoupon is
                            // still read live.
                            final boolean finalCouponValid = couponValid;
                            final int finalNbCouponErrorShow = sNbCouponErrorShow;
                            final String finalCouponErrorMessage = sCouponErrorMessage;
                            final String finalDefaultErrorMessage = sDefaultErrorMessage;
                            final CouponResponse finalCouponResponse = sCouponResponse;
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(finalCouponValid && mValidatedCoupon != null){
                                        Timber.d("coupon valid");
                                        listener.onCouponValid(mValidatedCoupon.getValue());
                                        // Posts the plain string event "refresh_selection" on the
                                        // default EventBus.
                                        EventBus.getDefault().post("refresh_selection");
                                        setCouponRequest(couponRequest);
                                    }else{
                                        Timber.d("coupon invalid");
                                        listener.onCouponInvalid(finalNbCouponErrorShow, finalCouponErrorMessage, finalDefaultErrorMessage, finalCouponResponse);
                                    }
                                }
                            });
                        }
                    }
                }
            }, "id", "coupon");
        }
    }

    /**
     * Callbacks run on the UI thread and only when a current activity exists at that moment:
     * onCouponCheckStarted first, then either onCouponValid or onCouponInvalid.
     */
    public interface ApplyCouponListener {
        void onCouponCheckStarted();
        void onCouponValid(int percent);
        /**
         * Receives the consecutive-failure count, the error message, the one-time suggestion and
         * the last kept response.
         */
        void onCouponInvalid(int nbCouponErrorShown, String couponErrorMessage, String suggestion, final CouponResponse couponResponse);
    }


    /**
     * Name of the file in the app's private files directory; persistCoupon writes a ".tmp" sibling
     * first and then renames it.
     */
    private final static String couponFileName = "currentCoupon";

    public static void reapplyCouponIfAny(ApplyCouponListener listener) {
        Timber.d("reapplyCouponIfAny");
        // Re-applies only when a code is stored but no coupon is validated in memory; otherwise it
        // only logs.
        if (CouponManager.hasCouponRequest() && mValidatedCoupon == null) {
            Timber.d("reapplyCouponIfAny : has coupon");
            CouponManager.applyCoupon(CouponManager.getCouponRequest(), listener);
        }else{
            Timber.d("reapplyCouponIfAny : no coupon");
        }
    }

    /**
     * Reads synchronously on the calling thread. A missing file is normal and logged at debug
     * level, and a null object leaves the in-memory coupon unchanged.
     */
    public static void loadCoupon() {
        ObjectInputStream objectInStream = null;
        try {
            objectInStream = new ObjectInputStream(Quarera.getAppContext().openFileInput(couponFileName));
            Coupon coupon = (Coupon)objectInStream.readObject();
            if(coupon != null){
                mValidatedCoupon = coupon;
            }
        } catch (FileNotFoundException e) {
            Timber.d("no file " + couponFileName + " persisted");
        } catch (Throwable e) {
            Timber.e(ToolException.stack2string(e));
        } finally {
            IOUtils.closeQuietly(objectInStream);
        }
    }

    public static void persistCoupon() {
        // Runs on the background executor under serial "cart" and reads mValidatedCoupon when the
        // task runs, so it writes the value current at that time, not at the call.
        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
            public void run() {
                ObjectOutputStream objectOutputStream = null;
                try {
                    if(mValidatedCoupon == null){
                        Quarera.getAppContext().deleteFile(couponFileName);
                    }else{
                        // Write to a temporary file first, then move it into place
                        File ordersFile = new File(Quarera.getAppContext().getFilesDir(), couponFileName+".tmp");
                        objectOutputStream = new ObjectOutputStream(new FileOutputStream(ordersFile));
                        objectOutputStream.writeObject(mValidatedCoupon);
                        File couponFile = new File(Quarera.getAppContext().getFilesDir(), couponFileName);
                        // Moves the written temporary file onto the final name that loadCoupon
                        // opens.
                        ordersFile.renameTo(couponFile);
                        Timber.i("persisted coupon file: " + couponFile);
                    }
                } catch (Throwable e) {
                    Timber.e(ToolException.stack2string(e));
                } finally {
                    IOUtils.closeQuietly(objectOutputStream);
                }
            }
        }, "id", "cart");
    }
}
