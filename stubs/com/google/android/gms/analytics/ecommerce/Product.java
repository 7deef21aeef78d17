// Stand-in for Google Analytics v4's ecommerce Product (play-services-analytics, not served).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> values = new HashMap<>();

    public Product setId(String id) { values.put("id", id); return this; }

    public Product setVariant(String variant) { values.put("va", variant); return this; }

    public Product setPrice(double price) { values.put("pr", String.valueOf(price)); return this; }

    public Product setQuantity(int quantity) { values.put("qt", String.valueOf(quantity)); return this; }

    public Map<String, String> toParams(String prefix) {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, String> e : values.entrySet()) out.put(prefix + e.getKey(), e.getValue());
        return out;
    }
}
