package com.quarera.android.analytics.unpostedorders;

import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Follows an order from the queue to the server: photo upload (upload info, then the upload of
 * each file by its md5 and size, with retries), then the order's post (started, finished, failed
 * with a reason), and restarts of unposted orders.
 */
public final class UnpostedOrdersAnalytics extends AnalyticsManager {

    private UnpostedOrdersAnalytics() {
    }

    private static Map<String, Object> photo(String md5, long size) {
        Map<String, Object> value = new HashMap<>();
        value.put("md5", md5);
        value.put("size", size);
        return value;
    }

    private static Map<String, Object> order(PrintOrderMulti order) {
        Map<String, Object> value = new HashMap<>();
        value.put("orderId", order == null ? null : order.getId());
        return value;
    }

    public static void trackGetUploadInfoStarted(String md5, long size) {
        push(new AnalyticEvent("GetUploadInfoStarted", photo(md5, size)));
    }

    public static void trackGetUploadInfoFinished(String md5, long size) {
        push(new AnalyticEvent("GetUploadInfoFinished", photo(md5, size)));
    }

    public static void trackGetUploadInfoFailed(String md5, long size, String reason) {
        Map<String, Object> value = photo(md5, size);
        value.put("reason", reason);
        push(new AnalyticEvent("GetUploadInfoFailed", value));
    }

    public static void trackPhotoUploadStarted(String md5, long size, int retry) {
        Map<String, Object> value = photo(md5, size);
        value.put("retry", retry);
        push(new AnalyticEvent("PhotoUploadStarted", value));
    }

    public static void trackPhotoUploadFinished(String md5, long size, String cloudDownloadUrl) {
        Map<String, Object> value = photo(md5, size);
        value.put("url", cloudDownloadUrl);
        push(new AnalyticEvent("PhotoUploadFinished", value));
    }

    public static void trackPhotoUploadFailed(String md5, long size, int retry, String errorMsg) {
        Map<String, Object> value = photo(md5, size);
        value.put("retry", retry);
        value.put("error", errorMsg);
        push(new AnalyticEvent("PhotoUploadFailed", value));
    }

    public static void trackOrderSubmitted(PrintOrderMulti printOrderMulti) {
        push(new AnalyticEvent("OrderSubmitted", order(printOrderMulti)));
    }

    public static void trackOrderInQueue(PrintOrderMulti printOrderMulti, Collection<PrintOrderMulti> orders) {
        Map<String, Object> value = order(printOrderMulti);
        value.put("queued", orders == null ? 0 : orders.size());
        push(new AnalyticEvent("OrderInQueue", value));
    }

    public static void trackOrderRestartSubmitting(PrintOrderMulti printOrderMulti) {
        push(new AnalyticEvent("OrderRestartSubmitting", order(printOrderMulti)));
    }

    public static void trackPlaceOrderStarted(PrintOrderMulti printOrderMulti) {
        push(new AnalyticEvent("PlaceOrderStarted", order(printOrderMulti)));
    }

    public static void trackPlaceOrderFinished(PrintOrderMulti printOrderMulti) {
        push(new AnalyticEvent("PlaceOrderFinished", order(printOrderMulti)));
    }

    public static void trackPlaceOrderFailed(PrintOrderMulti printOrderMulti, String reason) {
        Map<String, Object> value = order(printOrderMulti);
        value.put("reason", reason);
        push(new AnalyticEvent("PlaceOrderFailed", value));
    }

    public static void trackProcessingOrderSuspended() {
        push(new AnalyticEvent("ProcessingOrderSuspended"));
    }
}
