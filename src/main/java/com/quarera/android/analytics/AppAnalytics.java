/*
 * Static helpers that turn app events into analytics pushes, mostly as a fixed event prefix plus a
 * value string through AnalyticsManager.push. Order placement is the one multi-step path:
 * trackOrderPosted hands the order to a background executor, where pushOrderPlaced picks the
 * total, sends it to marketing tracking and to Firebase via trackOrderPlacedOnFirebaseAnalytics,
 * then builds a property map for the main analytics push. A few methods push structured
 * AnalyticEvent objects, write through pushQuareraLog, or forward straight to
 * MarketingAnalyticsManager instead. No method keeps state of its own.
 */
package com.quarera.android.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

import android.graphics.PointF;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;
import com.quarera.pixel.analytics.FirebaseAnalyticsManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppAnalytics extends AnalyticsManager {

    private static void pushOrderPlaced(PrintOrderMulti order) {
        // Prefers the discounted total whenever the order has one; e.g. a total of 12.00 with a
        // discounted total of 9.00 reports 9.00, and a null discounted total falls back to 12.00.
        // The same figure goes to every tracker below.
        double total = order.getDiscountedTotal() == null ? order.getTotal() : order.getDiscountedTotal();
        // Marketing tracking
        MarketingAnalyticsManager.trackPurchased(total);
        trackOrderPlacedOnFirebaseAnalytics(order, total);

        // Pixel tracking
        Map<String, Object> data = new HashMap<String, Object>();

        // nb_photos is the number of print items, not of copies; the copy total comes from
        // getTotalPrintsCount.
        data.put("nb_photos", order.getPrintItems().size());
        data.put("nb_prints", order.getTotalPrintsCount());
        // The total is sent as a string formatted by ToolString.formatPrice, not as a number.
        data.put("total", ToolString.formatPrice(total));
        data.put("coupon", order.getRequestedCoupon());
        data.put("store_id", order.getStoreId());

        // A set, so several items of the same size add only one key. Each product is looked up by
        // id in PrintProductManager, and any exception thrown here ends the push and is caught in
        // trackOrderPosted.
        Set<String> sizes = new HashSet<String>();
        for (PrintItem pi : order.getPrintItems()) {
            PrintProduct product = PrintProductManager.get(pi.getProductId());
            sizes.add(product.getDisplaySize());
        }
        // We need one entry per size to be able to filter and get all
        // orders containing e.g., "sized prints"
        for (String size : sizes) {
            // Each size becomes its own key with an empty value; e.g. items sized 4x6, 4x6 and 5x7
            // add the keys 4x6 and 5x7 once each.
            data.put(size, "");
        }

        // Called only after every key is in place, so the size entries travel with the order
        // fields in a single event.
        AnalyticsManager.push("order_placed", data, true);
    }

    // Add Item to Cart / Caddie / Basket
    public static void trackAddItemToCart(String size) {
        AnalyticsManager.push("AddedToCart_", size);
    }

    public static void trackAddressDoubleCheck() {
        AnalyticsManager.push("Address_", "DoubleCheck");
    }

    public static void trackAppLeftOnScreen(String name) {
        AnalyticsManager.push("Left_On_Screen_", name);
    }

    public static void trackAppliedCoupon(String coupon) {
        Map<String, Object> data = new HashMap<>();
        data.put("coupon", coupon);
        AnalyticsManager.push("applied_coupon", data, true);
    }

    public static void trackAutoAddressInvalid() {
        AnalyticsManager.push("AutoAddress_", "Invalid");
    }

    public static void trackAutoAddressSelected() {
        AnalyticsManager.push("AutoAddress_", "Selected");
    }

    public static void trackAutoAddressValid() {
        AnalyticsManager.push("AutoAddress_", "Valid");
    }

    public static void trackButtonTapped(String what) {
        AnalyticsManager.push("ButtonTapped_", what);
    }

    public static void trackCampaignId(String campaignName, String campaignMedium) {
        // Name and medium are joined with an underscore, e.g. spring and email give the value
        // spring_email; a null part appears as the text null.
        AnalyticsManager.push("DeepLinkingCampaign_", campaignName + "_" + campaignMedium);
    }

    public static void trackCartRecoveryCartSize(int nPhotos) {
        // The count is turned into text with + "", so 3 is sent as the value 3 after the
        // cart_size= prefix.
        AnalyticsManager.push("Reactivation_Schedule_Cart_Filled/cart_size=", nPhotos + "");
    }

    public static void trackConditionalCoupon(String couponCode) {
        AnalyticsManager.push("conditionalCoupon_", couponCode);
    }

    public static void trackCouponSubmitted(String coupon) {
        AnalyticsManager.push("CouponSubmitted_", coupon);
    }

    // Pop up / dialog shown to user
    public static void trackDialogShown(String s) {
        AnalyticsManager.push("DialogShown_", s);
    }

    // zoom on edited image
    public static void trackEditZoom(float scale) {
        String zoomToPush;
        // Only the direction of the zoom is reported, not the amount: 1.8 gives ScaleUp, 0.5 gives
        // ScaleDown, and exactly 1 gives NoScale.
        if (scale > 1) {
            zoomToPush = "ScaleUp";
        } else if (scale < 1) {
            zoomToPush = "ScaleDown";
        } else {
            zoomToPush = "NoScale";
        }
        AnalyticsManager.push("EditZoom_", zoomToPush);
    }

    // FAB -> Floating button
    public static void trackFabUsage(String s) {
        AnalyticsManager.push("UsedFabFrom_", s);
    }

    public static void trackFontSize(float fontScale) {
        AnalyticsManager.push(new AnalyticEvent("fontScale", Float.valueOf(fontScale)));
    }

    public static void trackGCMReceived(String type) {
        AnalyticsManager.pushQuareraLog("GCM_" + type);
    }

    public static void trackHelpTapped(String value) {
        AnalyticsManager.push("ButtonHelpTapped_", value);
    }

    public static void trackInstallationSource(String source) {
        AnalyticsManager.push(new AnalyticEvent("installationSource", source));
    }

    public static void trackIntentFilter(int number) {
        AnalyticsManager.push("IntentFilter_", number + "");
    }

    public static void trackItemRemoved() {
        AnalyticsManager.push("CaddieItemList_", "ButtonRemove_Tap");
    }

    public static void trackNewIconClicked() {
        AnalyticsManager.push(new AnalyticEvent("newIconClicked"));
    }

    public static void trackNotifDebugEvent(String event) {
        AnalyticsManager.pushQuareraLog("NotifDebug_" + event);
    }

    public static void trackNotificationEnabled(boolean enabled) {
        AnalyticsManager.push("NotificationEnabled_", enabled + "");
    }

    public static void trackNotificationNotShown(String why) {
        AnalyticsManager.pushQuareraLog("NotifNotShown_" + why);
    }

    public static void trackNullProduct(String invalidProductId, Map<String, PrintProduct> productList) {
        // Sends the whole product map along with the id that had no product, so the event shows
        // which products were known at that moment.
        AnalyticsManager.push(new AnalyticEvent("nullPrintProduct", productList, invalidProductId));
    }

    public static void trackOldIconClicked() {
        AnalyticsManager.push(new AnalyticEvent("oldIconClicked"));
    }

    public static void trackOrderDetailOrderStatus(String status) {
        AnalyticsManager.push("OrderDetailScreen_OrderStatus_", status);
    }

    private static void trackOrderPlacedOnFirebaseAnalytics(PrintOrderMulti order, double total) {
        Bundle firebaseParams = new Bundle();
        firebaseParams.putString("transaction_id", order.getId());
        firebaseParams.putString("coupon", order.getRequestedCoupon());
        firebaseParams.putDouble("value", total);
        // The currency is always USD here whatever the order holds; value carries the same total
        // chosen in pushOrderPlaced.
        firebaseParams.putString("currency", "USD");

        FirebaseAnalyticsManager.logEvent("ecommerce_purchase", firebaseParams);
    }

    private static void trackOrderPlacedOnGoogleAnalytics(PrintOrderMulti order, double total) {
        HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> tracker = new HitBuilders.ScreenViewBuilder();
        // Products (one per print item)
        for (PrintItem product : order.getPrintItems()) {
            PrintProduct p = PrintProductManager.get(product.getProductId());
            Product gaProduct;
            gaProduct = new Product();
            gaProduct.setId(product.getProductId());
            gaProduct.setVariant(p.getDisplaySize());
            gaProduct.setPrice(p.getPrice());
            gaProduct.setQuantity(product.getQuantity());
            tracker.addProduct(gaProduct);
        }
        // Purchase
        ProductAction purchaseAction = new ProductAction("purchase");
        purchaseAction.setTransactionId(order.getId());
        purchaseAction.setTransactionRevenue(total);
        purchaseAction.setTransactionCouponCode(order.getRequestedCoupon());
        tracker.setProductAction(purchaseAction);
    }

    public static void trackOrderPosted(final PrintOrderMulti order) {
        // Runs the order push off the calling thread; the two analytics arguments are the task id
        // and serial, so tasks sharing that serial run one after another.
        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    pushOrderPlaced(order);
                } catch (Throwable t) {
                    FirebaseCrashlytics.getInstance().recordException(t);
                    Timber.e(ToolException.stack2string(t));
                }
            }
        }, "analytics", "analytics");
    }

    public static void trackOrderRating(PrintOrderMulti order, boolean true_false_order, boolean true_false_product, boolean true_false_service, boolean true_false_other) {
        // Send order rating summary + if ANY feedback is set
        String orderId = order.getId();
        // Builds one slash-separated string, e.g.
        // order=42/problems=OrderProcess:NO_Print:YES_Service:NO_Other:NO/rating=4 for a print
        // problem and a rating of 4.
        String ratingSummary = "order=" + orderId
                + "/problems="
                + "OrderProcess:" + (true_false_order ? "YES" : "NO")
                + "_Print:" + (true_false_product ? "YES" : "NO")
                + "_Service:" + (true_false_service ? "YES" : "NO")
                + "_Other:" + (true_false_other ? "YES" : "NO")
                + "/rating=" + order.getRating();

        // Feedback is appended only for a non-empty comment; getRatingComment must not return
        // null, since length() is called on it before the push.
        String ratingDetail = order.getRatingComment().length() > 0 ? ratingSummary + "/feedback=" + order.getRatingComment() : ratingSummary;
        AnalyticsManager.push("UserRatedApp/", ratingDetail);

    }

    // When user finally closes order rating
    public static void trackOrderRatingDialogUsage(String s) {
        AnalyticsManager.push("OrderRatingDialogUsage_", s);
    }

    // Photos selected from home, brought to order screen
    public static void trackOrderedPhotosOrigin(int totalPrints, int timeline, int celebrations, int stories, int albums) {
        // The stories count is reported under the label density, and nothing checks that the parts
        // add up to totalPrints.
        AnalyticsManager.push("OrderedPhotosOrigin_", "totalPrints=" + totalPrints
                + "/timeline=" + timeline
                + "/celebration=" + celebrations
                + "/density=" + stories
                + "/albums=" + albums);
    }

    public static void trackOsVersion(int osVersionCode) {
        AnalyticsManager.push(new AnalyticEvent("osVersion", Integer.valueOf(osVersionCode)));
    }

    public static void trackPhotoUnselected() {
        AnalyticsManager.push("PhotoUnselected", "");
    }

    public static void trackPhotoWithZeroSize(Photo photo, int width, int height) {
        // The photo sizes are floats in the PointF, so they print as e.g. 0.0 while the int
        // arguments print as 0; both pairs go into one value string.
        PointF photoSize = new PointF(PhotoManager.getPhotoWidth(photo), PhotoManager.getPhotoHeight(photo));
        AnalyticsManager.push("PhotoZeroSize_", "width_" + width + "_height_" + height + "_photoWidth_" + photoSize.x + "_photoHeight_" + photoSize.y);
    }

    public static void trackPinchToOpenCrop() {
        AnalyticsManager.push("PinchToOpenCrop", "");
    }

    public static void trackQuantityChanged(String action) {
        AnalyticsManager.push("CaddieItemList_", action);
    }

    public static void trackRatingDialogToPlayStore(boolean goToPlayStore) {
        AnalyticsManager.push("RatingDialogToPlayStore_", goToPlayStore + "");
    }

    public static void trackReorder(String orderId, String orderStatus) {
        String suffix;
        String eventName;
        if (orderStatus != null) {
            // A non-null status marks a reorder and is appended after an underscore, e.g. id 42
            // and status shipped push Order_SubmitReorder_Tap_ with 42_shipped; a null status
            // pushes Order_SubmitOrder_Tap_ with just 42.
            suffix = "_" + orderStatus;
            eventName = "Order_SubmitReorder_Tap_";
        } else {
            suffix = "";
            eventName = "Order_SubmitOrder_Tap_";
        }
        AnalyticsManager.push(eventName, orderId + suffix);
    }

    public static void trackReorderPrints(String action) {
        AnalyticsManager.push("ReorderPrints_", action);
    }

    public static void trackSaveCardChecked() {
        AnalyticsManager.push("SaveCard_", "Checked");
    }

    public static void trackSaveCardUnchecked() {
        AnalyticsManager.push("SaveCard_", "Unchecked");
    }

    public static void trackScreenSeen(String label) {
        AnalyticsManager.push("Screen_Seen_", label);
    }

    public static void trackSecurePaymentButtonCancel() {
        AnalyticsManager.push("SecurePaymentButton_", "Cancel");
    }

    public static void trackSecurePaymentButtonEdit() {
        AnalyticsManager.push("SecurePaymentButton_", "Edit");
    }

    public static void trackSelectedStoreUpdated(boolean updated) {
        AnalyticsManager.push("SelectedStoreUpdated_", updated + "");
    }

    public static void trackSplashScreenTabClick(String tabName) {
        AnalyticsManager.push("SplashScreenTab_", tabName);
    }

    public static void trackStripeCheckError(String error) {
        AnalyticsManager.push("StripeCheckError_", error);
    }

    public static void trackStripeTokenError() {
        AnalyticsManager.push("StripeToken_", "Error");
    }

    public static void trackStripeTokenSuccess() {
        AnalyticsManager.push("StripeToken_", "Success");
    }

    public static void trackTogglePhoto(String onOff) {
        AnalyticsManager.push("PhotoToggle_", onOff);
    }

    public static void trackTooMuchIntentFilter(int number) {
        AnalyticsManager.push("IntentFilter_TooMuch_", number + "");
    }

    public static void trackUsedFastScroll(int percent) {
        // The percent sign is added here, so 75 is sent as 75%.
        AnalyticsManager.push("UsedFastScroll_", percent + "%");
    }

    public static void trackUserCheckout() {
        // Checkout and cart preview go only to marketing tracking, not through AnalyticsManager.
        MarketingAnalyticsManager.trackCheckout();
    }

    public static void trackUserOrderPreview() {
        MarketingAnalyticsManager.trackCart();
    }
}
