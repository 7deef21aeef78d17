/*
 * Displays a print order's photos as a grid whose first cell is an order summary view. The order
 * comes from the hosting OrderDetailActivity when there is one, and otherwise from the cart. The
 * order's failed items are listed ahead of its print item photos. Nothing is persisted or read
 * back, so each load rebuilds the list from the order. Tapping a photo opens PreviewViewerActivity
 * at that photo's index, but only while the order is new.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quarera.android.tools.Cart;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.thumb.ThumbPrintPreview;
import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;

@EView
public class PreviewGridView extends PhotosGridView {

    private PrintOrderMulti printOrderMulti;

    /**
     * Null until getOrderSummaryView builds it; after that the same instance is reused as the
     * grid's first cell.
     */
    OrderSummaryView orderSummaryView;

    public PreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void init(Object... objects) {
        super.init(objects);
        if(getActivity() instanceof OrderDetailActivity) {
            printOrderMulti = ((OrderDetailActivity) getActivity()).getPrintOrderMulti();
        } else {
            printOrderMulti = Cart.getPrintOrderMulti();
        }
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a photo react, and only for a new order; the index comes from
        // thumbables, which lists failed items first.
        if(printOrderMulti.isNew() && view.getTag() instanceof Photo) {
            Photo photo = (Photo) view.getTag();
            PreviewViewerActivity_.intent(getContext()).startIndex(thumbables.indexOf(photo)).start();
        }
    }

    @Override protected List<Photo> getFreshThumbables(boolean autoRefresh, Criteria criteria) {
        List<Photo> thumbables = new ArrayList<>();
        // A null failed list is treated as empty rather than skipped with an error.
        List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
        if(failedPrintItems != null) {
            for (PrintItem printItem : failedPrintItems) {
                thumbables.add(printItem.getPhoto());
            }
        }
        thumbables.addAll(printOrderMulti.getPrintItemPhotos());
        return thumbables;
    }

    @Override protected void persistThumbables(List<Photo> thumbables, Criteria criteria) {
    }

    @Override protected Result<Photo> getPersistedThumbables(Criteria criteria) {
        return null;
    }

    @Override SimpleAdapter<Photo> createAdapter() {
        return new PrintPreviewAdapter(thumbables);
    }

    /**
     * Renders the summary as well before the parent refreshes the grid.
     */
    @Override public void renderAll() {
        if(orderSummaryView != null) {
            orderSummaryView.render();
        }
        super.renderAll();
    }

    @Override public void onRefresh() {
        if(getActivity() instanceof OrderDetailActivity) {
            ((OrderDetailActivity) getActivity()).onRefresh();
        }
        super.onRefresh();
    }

    /**
     * REUSE runs the body directly when already on the UI thread and posts it otherwise. The
     * parent's renderAll is called, not this class's override, so the summary is updated only
     * through its own setPrintOrderMulti.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setPrintOrderMulti(PrintOrderMulti printOrderMulti) {
        this.printOrderMulti = printOrderMulti;
        if(orderSummaryView != null) {
            orderSummaryView.setPrintOrderMulti(printOrderMulti);
        }
        super.renderAll();
    }

    public PrintOrderMulti getPrintOrderMulti() {
        return printOrderMulti;
    }

    public OrderSummaryView getOrderSummaryView() {
        // With no order, the activity is finished, but a view is still built so the adapter still
        // gets something back for position 0.
        if(orderSummaryView == null) {
            if(printOrderMulti == null) {
                getActivity().finish();
            }
            orderSummaryView = OrderSummaryView_.build(getContext(), null, printOrderMulti);
        }
        return orderSummaryView;
    }

    protected class PrintPreviewAdapter extends PhotoArrayAdapter {
        PrintPreviewAdapter(List<Photo> objects) {
            super(objects);
        }

        @Override protected View createThumbView(int viewType) {
            return new ThumbPrintPreview(thumbGridView);
        }

        @Override
        public int getCount() {
            // One extra slot is reserved for the summary: with 3 photos the adapter reports 4, and
            // position 0 is the summary.
            return super.getCount() + 1;
        }

        @Override public int getViewTypeCount() {
            return 2;
        }

        /**
         * Two view types keep the list from recycling the summary view into a photo cell or a
         * photo cell into the summary slot.
         */
        @Override public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // Photo positions shift down by one, so grid position 1 shows the parent's item 0.
            return position == 0 ? getOrderSummaryView() : super.getView(position - 1, convertView, parent);
        }

        protected boolean showHeaders() {
            return false;
        }
    }
}
