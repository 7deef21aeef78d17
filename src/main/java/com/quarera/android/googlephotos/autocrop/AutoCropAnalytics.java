/*
 * Sends auto-crop analytics through AnalyticsManager's push. One event records whether a crop
 * computation succeeded. Another records the product, quantity, URL and order id of an ordered
 * print item. The tracking methods are static, and the private constructor leaves INSTANCE as the
 * only instance.
 */
package com.quarera.android.googlephotos.autocrop;

import com.google.gson.annotations.SerializedName;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public final class AutoCropAnalytics extends AnalyticsManager {
   public static final AutoCropAnalytics INSTANCE;

   public static final void trackAutoCrop(boolean success) {
      String value;
      if (success) {
         value = "success";
      } else {
         value = "failed";
      }

      push(new AnalyticEvent("AutoCropComputed", value));
   }

   /**
    * printItem must be non-null, because its getters are called directly; orderId is stored as
    * given.
    */
   public static final void trackAutoCropOrdered(PrintItem printItem, String orderId) {
      push(new AutoCropAnalytics.AutoCropEvent("AutoCropOrdered", printItem.getProductId(), printItem.getQuantity(), printItem.getUrl(), orderId));
   }

   private AutoCropAnalytics() {
   }

   static {
      INSTANCE = new AutoCropAnalytics();
   }

   /**
    * The SerializedName annotations fix the JSON key Gson uses for each field.
    */
   public static final class AutoCropEvent extends AnalyticEvent {
      @SerializedName("productId")
      private final String productId;
      @SerializedName("quantity")
      private final int quantity;
      @SerializedName("url")
      private final String url;
      @SerializedName("orderId")
      private final String orderId;

      public AutoCropEvent(String eventName, String productId, int quantity, String url, String orderId) {
         super(eventName);
         this.productId = productId;
         this.quantity = quantity;
         this.url = url;
         this.orderId = orderId;
      }
   }
}
