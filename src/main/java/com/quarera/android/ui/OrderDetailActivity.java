/*
 * Shows one cached print order in a preview grid and lets the user put its prints back into the
 * cart. The order is picked by the id passed in the launching intent, and the activity closes if
 * no cached order matches. Each resume or refresh asks the RPC service, in the background, for a
 * fresh copy of persisted orders and stores it in the order cache. The refresh_orders and order
 * events then swap the held order for the newer instance and push it to the grid on the UI thread.
 * Choosing a reorder item sets showCart, which makes renderCart reveal the cart icon and bottom
 * bar.
 */
package com.quarera.android.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Orders;
import com.quarera.android.tools.RPC;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class OrderDetailActivity extends AbstractCartActivity {

    private static final Logger LOG = LoggerFactory.getLogger(OrderDetailActivity.class);

    /**
     * Supplied by the launching intent. A null id matches no cached order, because equals(null)
     * returns false, so the activity closes.
     */
    @Extra
    String printOrderMultiId;

    /**
     * Stays null when no cached order has the requested id. In that case afterInject has already
     * called finish.
     */
    PrintOrderMulti printOrderMulti;

    @ViewById(R.id.gridview)
    PreviewGridView gridview;

    /**
     * Starts false, so the cart icon and bottom bar stay hidden until the user picks a reorder
     * item.
     */
    boolean showCart = false;

    @Override protected int getLayoutId() {
        return R.layout.order_preview_activity;
    }

    @AfterInject
    void afterInject() {
        // Linear scan where the first matching id wins, so duplicate ids in the cache resolve to
        // the earliest entry.
        List<PrintOrderMulti> orders = Orders.getOrders();
        for (PrintOrderMulti order : orders) {
            if (order.getId().equals(printOrderMultiId)) {
                printOrderMulti = order;
                break;
            }
        }
        // With no matching order there is nothing to show, so the screen is closed.
        if (printOrderMulti == null) {
            finish();
        }
    }

    @AfterViews
    void afterViews() {
        getSupportActionBar().setTitle("Order Detail");
        TextView nextText = findViewById(R.id.next);
        nextText.setText("Order Preview");
    }

    public PrintOrderMulti getPrintOrderMulti() {
        return printOrderMulti;
    }

    @Background void updateOrderStatus() {
        try {
            // Only orders whose status ordinal is at least that of persisted are re-fetched;
            // earlier statuses keep the cached copy. This relies on the declaration order of
            // ORDER_STATUS.
            if ((printOrderMulti.getStatus().ordinal() >= ORDER_STATUS.persisted.ordinal())) {
                List<PrintOrderMulti> printOrderMultis = RPC.getRpcService().getOrders(Lists.newArrayList(printOrderMulti.getId()));
                // One id should yield exactly one order. A null, empty or multi-element result is
                // logged and the cache is left unchanged.
                if (printOrderMultis != null && printOrderMultis.size() == 1) {
                    PrintOrderMulti freshOrder = printOrderMultis.get(0);
                    Orders.updateCachedOrder(freshOrder);
                } else {
                    LOG.warn("no order found for : " + printOrderMulti);
                }
            }
        } catch (Throwable t) {
            // Any failure, including an RPC error, is logged and swallowed so the background task
            // ends quietly.
            LOG.error(ToolException.stack2string(t));
        }
    }

    @Override protected void onUserResume(boolean wasPaused) {
        super.onUserResume(wasPaused);
        // Re-fetches on every resume so that status changes made while away become visible.
        updateOrderStatus();
    }

    /**
     * REUSE runs the body directly when the caller is already on the UI thread and posts it
     * otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void setPrintOrderMulti(PrintOrderMulti printOrderMulti) {
        LOG.debug("updating " + this.printOrderMulti + " => " + printOrderMulti);
        this.printOrderMulti = printOrderMulti;
        gridview.setPrintOrderMulti(printOrderMulti);
    }

    @Override public void onEventMainThread(String what) {
        if ("refresh_orders".equals(what)) {
            List<PrintOrderMulti> orders = Orders.getOrders();
            for (PrintOrderMulti order : orders) {
                // The identity check skips the instance already shown, so repeated refresh events
                // don't redraw the same object. Only a different instance with an equal id
                // replaces it.
                if (printOrderMulti != order && printOrderMulti.getId().equals(order.getId())) {
                    setPrintOrderMulti(order);
                    break;
                }
            }
        } else if ("refresh_selection".equals(what)) {
            // A selection change only redraws the cart, not the order grid.
            renderCart();
        }
    }

    public void onEventMainThread(PrintOrderMulti p) {
        if (printOrderMulti != p && printOrderMulti.getId().equals(p.getId())) {
            setPrintOrderMulti(p);
        }
    }

    @Override protected void renderCart() {
        // Before the options menu exists nothing is changed, not even the bottom bar.
        if (menu != null) {
            MenuItem cartx = menu.findItem(R.id.cart_icon);
            setBottomBarVisible(showCart);
            if (showCart) {
                cartx.setVisible(true);
                super.renderCart();
            } else {
                cartx.setVisible(false);
            }
        }
    }

    void setBottomBarVisible(boolean visible) {
        View bottomBar = findViewById(R.id.bottom_bar);
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onRefresh() {
        updateOrderStatus();
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.order_detail_activity_menu;
    }

    @Override
    protected boolean onOptionsItemSelected2(MenuItem item) {
        // Opening the overflow menu recomputes reorder visibility from the current order.
        // reorder_failed_prints needs a non-null, non-empty failed list. reorder_prints needs
        // status undefined or at least posted, plus at least one print item.
        if (item.getItemId() == R.id.menu_more) {
            List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
            menu.findItem(R.id.reorder_failed_prints).
                    setVisible(failedPrintItems != null && !failedPrintItems.isEmpty());
            menu.findItem(R.id.reorder_prints).
                    setVisible((printOrderMulti.getStatus() == ORDER_STATUS.undefined
                            || printOrderMulti.getStatus().ordinal() >= ORDER_STATUS.posted.ordinal())
                            && !printOrderMulti.getPrintItems().isEmpty());
        } else if (item.getItemId() == R.id.reorder_prints
                || item.getItemId() == R.id.reorder_failed_prints) {
            // Set before selecting, so later renderCart calls reveal the cart and bottom bar.
            showCart = true;
            // Failed items come first. For reorder_prints the full item list follows, so an order
            // with 2 failed items and 5 items passes 2 entries for the failed option and 7 for the
            // full one.
            List<PrintItem> printItems = new ArrayList<>();
            List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
            if (failedPrintItems != null) {
                printItems.addAll(failedPrintItems);
            }
            if (item.getItemId() == R.id.reorder_prints) {
                printItems.addAll(printOrderMulti.getPrintItems());
            }
            Cart.INSTANCE.selectAll(printItems);
            return true;
        } else {
            return super.onOptionsItemSelected2(item);
        }
        // The menu_more branch ends here and reports the click as handled.
        return true;
    }
}
