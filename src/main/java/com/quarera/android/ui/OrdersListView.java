/*
 * Grid of print orders, newest by creation or import date as sorted by ToolDate. It gets the
 * cached order list as persisted data, a fresh list from Orders, and the refresh decision from
 * Orders too. Tapping a cell whose tag is an order opens the detail screen for that order's id.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.quarera.android.tools.Orders;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.thumb.ThumbOrderView;
import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolDate;

import java.util.List;

public class OrdersListView extends ThumbGridView<PrintOrderMulti> implements View.OnClickListener {

    public OrdersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected int computeColumnSize() {
        Point screen = Utils.getScreenSize();
        final int reqWidth = Utils.getScaledSize(500);
        // Integer division gives the column count. For example, with a scaled width of 500, a
        // 1280x800 screen gives 2 columns of width 640, and an 800x1280 screen gives 1 column of
        // width 800. A screen narrower than the scaled width yields 0, which the minimum raises to
        // 1, or 2 in landscape, so the division below never divides by zero.
        int columnWidth = screen.x / reqWidth;
        columnWidth = Math.max(screen.x > screen.y ? 2 : 1, columnWidth);
        // now adjust the requested width and height to take into account the column width. => computed width !
        computed_req_width = screen.x / columnWidth;
        // Row height is a fixed scaled 100, whatever the column width.
        computed_req_height = Utils.getScaledSize(100);
        return columnWidth;
    }

    @Override protected Class<PrintOrderMulti> getThumbableClass() {
        return PrintOrderMulti.class;
    }

    @Override protected void sort(List<PrintOrderMulti> thumbables) {
        ToolDate.sortByDateCreationOrDateImport(thumbables);
    }

    @Override protected List<PrintOrderMulti> getFreshThumbables(boolean autoRefresh, Criteria criteria) {
        return Orders.getFreshOrders();
    }

    @Override protected Result<PrintOrderMulti> getPersistedThumbables(Criteria criteria) {
        return new Result<>(Orders.getOrders());
    }

    @Override protected boolean shouldRefresh() {
        return Orders.shouldRefresh();
    }

    @Override SimpleAdapter<PrintOrderMulti> createAdapter() {
        // The adapter is built over the view's own thumbables list, so it shows whatever the
        // superclass loads into it.
        return new PrintOrdersAdapter();
    }

    @Override public void onClick(View v) {
        // Views without an order tag are ignored.
        if (v.getTag() instanceof PrintOrderMulti) {
            PrintOrderMulti printOrderMulti = (PrintOrderMulti)v.getTag();
            OrderDetailActivity_.intent(getContext()).printOrderMultiId(printOrderMulti.getId()).start();
        }
    }

    class PrintOrdersAdapter extends SimpleAdapter<PrintOrderMulti> {

        protected PrintOrdersAdapter() {
            super(OrdersListView.this, thumbables);
        }

        @Override protected View createThumbView(int viewType) {
            return new ThumbOrderView(thumbGridView);
        }

    }

    @Override protected String getNoDataText() {
        return "Your print orders will appear here once you submit them.";
    }
}
