/*
 * Sends auto-enhance analytics through AnalyticsManager's push. One event records a tapped enhance
 * button with a caller-supplied value. Another records the product, quantity, URL and order id of
 * an ordered print item. The tracking methods are static, and INSTANCE is the only instance.
 */
package com.quarera.android.googlephotos.autoenhance;

import com.google.gson.annotations.SerializedName;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public final class AutoEnhanceAnalytics extends AnalyticsManager {
   public static final AutoEnhanceAnalytics INSTANCE;

   /**
    * The value is forwarded unchanged as the event value, with no checks.
    */
   public static final void trackAutoEnhanceButtonTapped(String value) {
      push(new AnalyticEvent("AutoEnhanceButtonTapped", value));
   }

   /**
    * printItem must be non-null, because its getters are called directly.
    */
   public static final void trackAutoEnhanceOrdered(PrintItem printItem, String orderId) {
      push(new AutoEnhanceAnalytics.AutoEnhanceEvent("AutoEnhanceOrdered", printItem.getProductId(), printItem.getQuantity(), printItem.getUrl(), orderId));
   }

   private AutoEnhanceAnalytics() {
   }

   static {
      INSTANCE = new AutoEnhanceAnalytics();
   }

   /**
    * The SerializedName annotations fix the JSON key Gson uses for each field.
    */
   public static final class AutoEnhanceEvent extends AnalyticEvent {
      @SerializedName("productId")
      private final String productId;
      @SerializedName("quantity")
      private final int quantity;
      @SerializedName("url")
      private final String url;
      @SerializedName("orderId")
      private final String orderId;

      public AutoEnhanceEvent(String eventName, String productId, int quantity, String url, String orderId) {
         super(eventName);
         this.productId = productId;
         this.quantity = quantity;
         this.url = url;
         this.orderId = orderId;
      }
   }
}
