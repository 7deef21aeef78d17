package com.quarera.android.analytics.unpostedorders;

import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Follows an order on its way to the backend, from the queue through the photo uploads to the
 * posting, so that orders which never get posted can be traced. Each step is one event whose value
 * holds the order id or the uploaded file's md5 and size.
 */
public final class UnpostedOrdersAnalytics extends AnalyticsManager {

    private UnpostedOrdersAnalytics() {
    }

    public static void trackOrderSubmitted(PrintOrderMulti order) {
        push(new AnalyticEvent("UnpostedOrderSubmitted", orderValue(order)));
    }

    public static void trackOrderInQueue(PrintOrderMulti order, Collection<PrintOrderMulti> queue) {
        Map<String, Object> value = orderValue(order);
        value.put("queueSize", queue.size());
        push(new AnalyticEvent("UnpostedOrderInQueue", value));
    }

    public static void trackOrderRestartSubmitting(PrintOrderMulti order) {
        push(new AnalyticEvent("UnpostedOrderRestartSubmitting", orderValue(order)));
    }

    public static void trackProcessingOrderSuspended() {
        push(new AnalyticEvent("UnpostedOrderProcessingSuspended"));
    }

    public static void trackPlaceOrderStarted(PrintOrderMulti order) {
        push(new AnalyticEvent("UnpostedOrderPlaceOrderStarted", orderValue(order)));
    }

    public static void trackPlaceOrderFinished(PrintOrderMulti order) {
        push(new AnalyticEvent("UnpostedOrderPlaceOrderFinished", orderValue(order)));
    }

    public static void trackPlaceOrderFailed(PrintOrderMulti order, String reason) {
        Map<String, Object> value = orderValue(order);
        value.put("reason", reason);
        push(new AnalyticEvent("UnpostedOrderPlaceOrderFailed", value));
    }

    public static void trackGetUploadInfoStarted(String md5, long size) {
        push(new AnalyticEvent("UnpostedOrderGetUploadInfoStarted", fileValue(md5, size)));
    }

    public static void trackGetUploadInfoFinished(String md5, long size) {
        push(new AnalyticEvent("UnpostedOrderGetUploadInfoFinished", fileValue(md5, size)));
    }

    public static void trackGetUploadInfoFailed(String md5, long size, String error) {
        Map<String, Object> value = fileValue(md5, size);
        value.put("error", error);
        push(new AnalyticEvent("UnpostedOrderGetUploadInfoFailed", value));
    }

    public static void trackPhotoUploadStarted(String md5, long size, int retry) {
        Map<String, Object> value = fileValue(md5, size);
        value.put("retry", retry);
        push(new AnalyticEvent("UnpostedOrderPhotoUploadStarted", value));
    }

    public static void trackPhotoUploadFinished(String md5, long size, String url) {
        Map<String, Object> value = fileValue(md5, size);
        value.put("url", url);
        push(new AnalyticEvent("UnpostedOrderPhotoUploadFinished", value));
    }

    public static void trackPhotoUploadFailed(String md5, long size, int retry, String error) {
        Map<String, Object> value = fileValue(md5, size);
        value.put("retry", retry);
        value.put("error", error);
        push(new AnalyticEvent("UnpostedOrderPhotoUploadFailed", value));
    }

    private static Map<String, Object> orderValue(PrintOrderMulti order) {
        Map<String, Object> value = new HashMap<>();
        value.put("orderId", order == null ? null : order.getId());
        return value;
    }

    private static Map<String, Object> fileValue(String md5, long size) {
        Map<String, Object> value = new HashMap<>();
        value.put("md5", md5);
        value.put("size", size);
        return value;
    }
}
