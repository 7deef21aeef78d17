// Stand-in for Google Analytics v4's ecommerce ProductAction (play-services-analytics, not served).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> values = new HashMap<>();

    public ProductAction(String action) { values.put("&pa", action); }

    public ProductAction setTransactionId(String id) { values.put("&ti", id); return this; }

    public ProductAction setTransactionRevenue(double revenue) { values.put("&tr", String.valueOf(revenue)); return this; }

    public ProductAction setTransactionCouponCode(String coupon) { values.put("&tcc", coupon); return this; }

    public Map<String, String> toParams() { return new HashMap<>(values); }
}
