/*
 * Refills the cart from a past print order and opens the cart screen, finishing the calling
 * activity when asked. reorder takes the order's failed items followed by all of its print items.
 * reorderFailed keeps only items whose matching partner order failed permanently, or every matched
 * item when the whole order failed permanently. Both methods record the original order id on the
 * cart before starting the cart activity.
 */
package com.quarera.android.tools;

import android.app.Activity;

import com.quarera.android.cart.CartActivity_;
import com.quarera.common.datamodel.PartnerOrder;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;

import java.util.ArrayList;
import java.util.List;

public class ReorderManager {

  /**
   * An order can be reordered once its status is at or past posted in enum declaration order, it
   * has print items, and it is not cancelled.
   */
  public static boolean canReorder(PrintOrderMulti order) {
    boolean canReorder = order.getStatus().ordinal() >= ORDER_STATUS.posted.ordinal();
    boolean noData = order.getPrintItems().isEmpty();
    return canReorder && !noData && !order.isCanceled();
  }

  public static void reorder(Activity parentActivity, PrintOrderMulti order, boolean killActivity) {
    List<PrintItem> printItems = new ArrayList<>();

    // The failed list may be null, in which case only the regular print items are used.
    List<PrintItem> failedPrintItems = order.getFailedPrintItems();
    if (failedPrintItems != null) {
      printItems.addAll(failedPrintItems);
    }
    printItems.addAll(order.getPrintItems());

    Cart.INSTANCE.selectAll(printItems);
    Cart.INSTANCE.setReorderOriginalOrder(order.getId());

    CartActivity_.intent(parentActivity).start();
    if (killActivity) {
      parentActivity.finish();
    }
  }

  public static void reorderFailed(Activity parentActivity, PrintOrderMulti order, List<PartnerOrder> partnerOrders, boolean killActivity) {
    List<PrintItem> pis = new ArrayList<>();
    // Each item is compared only with the first partner order that has the same posted order id.
    // Items with no matching partner order are never added.
    for (PrintItem printItem : order.getPrintItems()) {
      for (PartnerOrder partnerOrder : partnerOrders) {
        if (partnerOrder.getPostedOrderId().equals(printItem.getPostedOrderId())) {
          if (partnerOrder.getStatus().equals(ORDER_STATUS.failed_permanently) ||
              order.getStatus().equals(ORDER_STATUS.failed_permanently)) {
            pis.add(printItem);
          }
          break;
        }
      }
    }

    for (int i = pis.size() - 1; i >= 0; i--) {
      String pid = pis.get(i).getPostedOrderId();
      boolean isRemovable = true;
      for (PartnerOrder partnerOrder : partnerOrders) {
        if (partnerOrder.getPostedOrderId().equals(pid)) {
          isRemovable = false;
          break;
        }
      }
      if (isRemovable) {
        pis.remove(i);
      }
    }

    Cart.INSTANCE.selectAll(pis);
    Cart.INSTANCE.setReorderOriginalOrder(order.getId());

    CartActivity_.intent(parentActivity).start();
    if (killActivity) {
      parentActivity.finish();
    }
  }

}
