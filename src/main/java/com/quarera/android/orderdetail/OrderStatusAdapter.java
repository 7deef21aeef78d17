/*
 * Shows one progress row per product type for the partner orders of one multi-order, and draws
 * each row with a Stepper. The constructor and refreshDataset group the orders by the product type
 * found through the multi-order's print items. onBindViewHolder picks the group for a position and
 * reduces it to its least advanced status. It maps that status to a step from 0 to 4, then
 * switches the Stepper to a canceled, failed, permanently failed or partially failed display when
 * needed. Reorder and tracking clicks go to the two listeners given at construction, and either
 * listener may be null.
 */
package com.quarera.android.orderdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.ReorderManager;
import com.quarera.common.datamodel.PartnerOrder;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tracking URL of the first order in a row's group. The button is only offered
     * for home delivery with a non-blank URL.
     */
    public interface OnTrackingClickedListener {
        void onTrackingClicked(String url);
    }

    /**
     * Receives the whole group of orders shown in the row whose reorder button was clicked,
     * including orders in it that did not fail.
     */
    public interface OnReorderClickListener {
        void onReorderClicked(List<PartnerOrder> statuses);
    }

    private List<PartnerOrder> mDataset;
    private PrintOrderMulti mPrintOrderMulti;
    /**
     * Orders grouped by product type. The HashMap's key iteration order decides which adapter
     * position shows which group, and every list in it holds at least one order.
     */
    private Map<PrintProduct.TYPE, List<PartnerOrder>> mMap;
    private OnReorderClickListener mReorderClickListener;
    private OnTrackingClickedListener mTrackingClickedListener;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's root view cast to Stepper, so the inflated item layout must have a
         * Stepper as its root or the cast throws.
         */
        public Stepper mStepper;
        public ViewHolder(View v) {
            super(v);
            mStepper = (Stepper) v;
        }
    }


    public OrderStatusAdapter(List<PartnerOrder>     dataset,
                              PrintOrderMulti        orderMulti,
                              OnReorderClickListener reorderClickListener,
                              OnTrackingClickedListener trackingClickedListener) {
        mPrintOrderMulti = orderMulti;
        mReorderClickListener = reorderClickListener;
        mTrackingClickedListener = trackingClickedListener;
        // Builds mMap through the same path later refreshes use, so getItemCount is valid right
        // after construction.
        refreshDataset(dataset);
    }

    /**
     * Rebuilds mMap from scratch and appends each order to the list for its type in dataset order,
     * so an empty dataset yields no rows. Example: orders A (card), B (print), C (card) give card
     * → [A, C] and print → [B].
     */
    private void createMap(List<PartnerOrder> dataset) {

        mMap = new HashMap<PrintProduct.TYPE, List<PartnerOrder>>();

        for (PartnerOrder order : dataset) {
            PrintProduct.TYPE   key = getType(order);

            if (mMap.containsKey(key)) {
                mMap.get(key).add(order);
            } else {
                List<PartnerOrder> value = new ArrayList<PartnerOrder>();
                value.add(order);
                mMap.put(key, value);
            }
        }
    }

    /**
     * Returns a new list of the orders whose status is anything but failed_permanently, in their
     * original order, without modifying the input.
     */
    private List<PartnerOrder> getNotFailedOrders(List<PartnerOrder> list) {

        List<PartnerOrder>  notfailed = new ArrayList<PartnerOrder>();

        for (PartnerOrder status : list) {
            ORDER_STATUS    order = status.getStatus();

            if ( !order.equals(ORDER_STATUS.failed_permanently)) {
                notfailed.add(status);
            }
        }
        return notfailed;
    }

    /**
     * Returns the product type of the first print item whose posted order id matches the order's.
     * Items with a null posted id are skipped, and an order that matches no item counts as print.
     */
    private PrintProduct.TYPE getType(PartnerOrder order){

        for (PrintItem item : mPrintOrderMulti.getPrintItems()) {
            if ((item.getPostedOrderId() != null) && (item.getPostedOrderId().equals(order.getPostedOrderId()))){
                PrintProduct printProduct = PrintProductManager.get(item.getProductId());
                return printProduct.getType();
            }
        }

        return PrintProduct.TYPE.print;
    }

    /**
     * Maps a type to its display label and adds an s for the plural unless the label already ends
     * in s. So print gives Prints, but canvas stays Canvas.
     */
    private String getTypeString(PrintProduct.TYPE type, boolean plural) {
        String result;
        switch (type) {

            case card:
                result = "Card";
                break;

            case book:
                result = "Book";
                break;

            case magnet:
                result = "Magnet";
                break;

            case poster:
                result = "Poster";
                break;

            case canvas:
                result = "Canvas";
                break;

            case print:
            default:
                result = "Print";
                break;
        }

        if (plural && ( !result.endsWith("s"))){
            result += "s";
        }

        return result;
    }

    /**
     * Returns the least advanced status in the list, ranked by worstToBest. The exception is a
     * multi-order that has itself failed or failed permanently, which returns its own status
     * whatever the list holds.
     */
    private ORDER_STATUS getWorstStatus(List<PartnerOrder> list) {

        ORDER_STATUS    worstInAll = mPrintOrderMulti.getStatus();

        if (worstInAll.equals(ORDER_STATUS.failed_permanently)
            || worstInAll.equals(ORDER_STATUS.failed)) {
            return worstInAll;
        }

        // A status's position in this list is its rank, and a lower index is worse. The ranking
        // follows this list, not the enum's declaration order.
        List<ORDER_STATUS>  worstToBest = new ArrayList<ORDER_STATUS>();
        worstToBest.add(ORDER_STATUS.undefined);
        worstToBest.add(ORDER_STATUS.failed_permanently);
        worstToBest.add(ORDER_STATUS.failed);
        worstToBest.add(ORDER_STATUS.created);
        worstToBest.add(ORDER_STATUS.validated_locally);
        worstToBest.add(ORDER_STATUS.persisted);
        worstToBest.add(ORDER_STATUS.posted);
        worstToBest.add(ORDER_STATUS.received);
        worstToBest.add(ORDER_STATUS.downloaded);
        worstToBest.add(ORDER_STATUS.ready_for_pickup);
        worstToBest.add(ORDER_STATUS.paid);
        worstToBest.add(ORDER_STATUS.shipping_transferred);
        worstToBest.add(ORDER_STATUS.ready_for_shipping);
        worstToBest.add(ORDER_STATUS.shipped);
        worstToBest.add(ORDER_STATUS.shipping_received);

        // Starts at the best rank so any ranked status lowers it. An empty list, or one whose
        // statuses are all missing from the ranking, yields shipping_received.
        int worstIndex = worstToBest.size() -1;

        for (PartnerOrder status : list) {
            ORDER_STATUS    order = status.getStatus();
            // indexOf returns -1 for a status not in the ranking, and the inner check skips it
            // rather than treating it as worst. Example: statuses posted (index 6) and shipped
            // (index 13) leave worstIndex at 6, so posted is returned.
            int             i = worstToBest.indexOf(order);

            if (i < worstIndex) {
                if (i >= 0) {
                    worstIndex = i;
                }
            }
        }

        return worstToBest.get(worstIndex);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_status, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Maps the position to a group by copying the key set into a list. This relies on the
        // HashMap iterating its keys in the same order on every call while mMap is unchanged;
        // createMap replaces the map only on refresh.
        final List<PartnerOrder>    statuses = mMap.get( new ArrayList<PrintProduct.TYPE>(mMap.keySet()).get(position) );
        ViewHolder                  viewHolder = (ViewHolder) holder;
        ORDER_STATUS                worstInMulti;
        boolean                     isFailedButOthersNot = false;
        int                         numberOfFailedOrders = 0;

        worstInMulti = getWorstStatus(statuses);
        // A group with a permanently failed order counts as partially failed when the multi-order
        // itself has not failed permanently and at least one order in the group is still alive.
        // The row then shows the progress of the surviving orders.
        if (worstInMulti == ORDER_STATUS.failed_permanently) {
            if (!mPrintOrderMulti.getStatus().equals(ORDER_STATUS.failed_permanently)) {
                List<PartnerOrder> notFailed = getNotFailedOrders(statuses);
                if (notFailed.size() > 0) {
                    // Counts print items, not orders. Each item is matched to the first group
                    // order with its posted id, and it counts if that order failed permanently.
                    // Example: three items, two on one failed order and one on a live order, give
                    // 2.
                    for (PrintItem item : mPrintOrderMulti.getPrintItems()) {
                        for (PartnerOrder status : statuses) {
                            if (item.getPostedOrderId() != null && item.getPostedOrderId().equals(status.getPostedOrderId())) {
                                if (status.getStatus().equals(ORDER_STATUS.failed_permanently)) {
                                    numberOfFailedOrders++;
                                }
                                break;
                            }
                        }
                    }

                    isFailedButOthersNot = true;
                    // Re-ranks only the surviving orders so the stepper shows how far they have
                    // progressed.
                    worstInMulti = getWorstStatus(notFailed);
                }
            }
        }

        boolean isShipping = false;
        // Home delivery switches the stepper to shipping labels. The tracking URL comes from the
        // group's first order, which always exists because createMap never stores an empty list.
        if (mPrintOrderMulti.isHomeDelivery()) {
            isShipping = true;
            viewHolder.mStepper.setShipping(true);
            final String trackingUrl = statuses.get(0).getTrackingUrl();

            if (ToolString.isBlank(trackingUrl)) {
                viewHolder.mStepper.hideTrackingButton();
            } else {
                // The URL is captured as final for the click listener. The listener field is read
                // at click time, so a null listener makes the button do nothing.
                viewHolder.mStepper.showTrackingButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTrackingClickedListener != null) {
                            mTrackingClickedListener.onTrackingClicked(trackingUrl);
                        }
                    }
                });
            }

        } else {
            // Both branches set shipping mode and the tracking button explicitly, because a
            // recycled Stepper keeps whatever state its previous bind left.
            viewHolder.mStepper.setShipping(false);
            viewHolder.mStepper.hideTrackingButton();
        }

        // The label is plural when the group holds several orders, or when its single order covers
        // more than one print item. Example: one card order with three items gives Cards.
        boolean isMultiOrder = (statuses.size() > 1);
        if (!isMultiOrder){
            PartnerOrder order = statuses.get(0);
            int nbOfPrintItems = 0;
            for (PrintItem item:mPrintOrderMulti.getPrintItems()){
                if (item.getPostedOrderId() != null && item.getPostedOrderId().equals(order.getPostedOrderId())){
                    nbOfPrintItems++;
                }
            }
            isMultiOrder = nbOfPrintItems > 1;
        }
        String type = getTypeString(getType(statuses.get(0)), isMultiOrder);
        viewHolder.mStepper.setType(type);

        // Maps each status to a Stepper step from 0 to 4. Undefined and both failed states show no
        // step, and paid means step 4 for pickup but step 2 for home delivery.
        switch (worstInMulti) {
            case undefined:
                viewHolder.mStepper.setStep(0);
                break;
            case created:
                viewHolder.mStepper.setStep(1);
                break;
            case validated_locally:
                viewHolder.mStepper.setStep(1);
                break;
            case persisted:
                viewHolder.mStepper.setStep(1);
                break;
            case posted:
                viewHolder.mStepper.setStep(2);
                break;
            case received:
                viewHolder.mStepper.setStep(2);
                break;
            case downloaded:
                viewHolder.mStepper.setStep(2);
                break;
            case ready_for_pickup:
                viewHolder.mStepper.setStep(3);
                break;
            case paid:
                if (isShipping) {
                    viewHolder.mStepper.setStep(2);
                } else {
                    viewHolder.mStepper.setStep(4);
                }
                break;

            // Shipping
            case ready_for_shipping:
                viewHolder.mStepper.setStep(2);
                break;
            case shipped:
                viewHolder.mStepper.setStep(3);
                break;
            case shipping_transferred:
                viewHolder.mStepper.setStep(3);
                break;
            case shipping_received:
                viewHolder.mStepper.setStep(4);
                break;
            case failed:
                viewHolder.mStepper.setStep(0);
                break;
            case failed_permanently:
                viewHolder.mStepper.setStep(0);
                break;
        }

        // Cancellation takes precedence over every status and ends the bind. The step set above
        // stays on the stepper panel, which setFailed hides.
        if (mPrintOrderMulti.isCanceled()) {
            viewHolder.mStepper.setFailed("Order Canceled", "As you requested, this order has been canceled");
            return;
        }
        // A failed status gets the temporary outage message with no reorder button.
        if (worstInMulti == ORDER_STATUS.failed) {
            viewHolder.mStepper.setFailed("The server is down", "Don't worry, we will try again in an hour.");
            return;
        }
        if (worstInMulti == ORDER_STATUS.failed_permanently || isFailedButOthersNot) {
            // The reorder listener exists only when ReorderManager allows a reorder. Otherwise
            // null is passed together with canReorder false, so no button is shown.
            View.OnClickListener reorderListener = null;
            boolean canReorder = ReorderManager.canReorder(mPrintOrderMulti);

            if (canReorder) {
                // Copied into a final local because the anonymous listener can only capture
                // effectively final variables, and isFailedButOthersNot is reassigned above.
                final boolean finalIsFailedButOthersNot = isFailedButOthersNot;
                reorderListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReorderClickListener != null) {
                            if (finalIsFailedButOthersNot) {
                                OrderDetailAnalytics.trackReorderSelectedClicked();
                            } else {
                                OrderDetailAnalytics.trackStepperReorderClicked();
                            }
                            // Passes the full group, not only its failed orders.
                            mReorderClickListener.onReorderClicked(statuses);
                        }
                    }
                };
            }

            // A partial failure keeps the stepper visible and reports the failed item count, with
            // singular wording for exactly one.
            if (isFailedButOthersNot) {

                OrderDetailAnalytics.trackPartiallyFailedOrder(mPrintOrderMulti.getId());
                if (numberOfFailedOrders == 1) {
                    viewHolder.mStepper.setPartiallyFailedPermanently("One of your items wasn't ordered successfully", canReorder, reorderListener);
                } else {
                    viewHolder.mStepper.setPartiallyFailedPermanently(numberOfFailedOrders + " of your items weren't ordered successfully", canReorder, reorderListener);
                }

            } else {
                // Home-delivery failures always show the generic message. For pickup, the listed
                // error codes show the multi-order's own error message, while any other code, or
                // none, shows the generic one.
                if (isShipping) {

                    viewHolder.mStepper.setFailedPermanently(canReorder, reorderListener);

                } else {

                    Integer errorCode = mPrintOrderMulti.getErrorCode();
                    if (errorCode == null) {
                        viewHolder.mStepper.setFailedPermanently(canReorder, reorderListener);
                    } else {

                        switch (errorCode) {
                            case 630:
                                viewHolder.mStepper.setFailedPermanently(mPrintOrderMulti.getErrorMessage(), canReorder, reorderListener);
                                break;

                            case 652:
                                viewHolder.mStepper.setFailedPermanently(mPrintOrderMulti.getErrorMessage(), canReorder, reorderListener);
                                break;

                            case 661:
                                viewHolder.mStepper.setFailedPermanently(mPrintOrderMulti.getErrorMessage(), canReorder, reorderListener);
                                break;

                            case 1106:
                                viewHolder.mStepper.setFailedPermanently(mPrintOrderMulti.getErrorMessage(), canReorder, reorderListener);
                                break;

                            default:
                                viewHolder.mStepper.setFailedPermanently(canReorder, reorderListener);
                                break;
                        }
                    }
                }
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per product type present, so an empty dataset shows no rows.
        return mMap.keySet().size();
    }

    /**
     * Replaces the data, regroups it and redraws every row. The list must be non-null, since
     * createMap iterates it directly.
     */
    public void refreshDataset(List<PartnerOrder> dataset) {
        mDataset = dataset;
        createMap(dataset);
        notifyDataSetChanged();
    }
}
