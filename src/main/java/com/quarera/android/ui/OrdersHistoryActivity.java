/*
 * Lists the user's print orders. When launched with an order id, it also opens that order's detail
 * screen after a delay. The pending launch is cancelled on the shared handler in onPause and
 * posted again on each resume. It clears its own reference when it runs, so later resumes don't
 * post it again. The activity listens on the default event bus from onCreate to onDestroy and
 * reloads the list on refresh_orders.
 */
package com.quarera.android.ui;


import android.os.Bundle;

import com.quarera.android.Quarera;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OrdersHistoryActivity extends AbstractActivity {

    @Extra
    String printOrderMultiId;

    @ViewById(R.id.listview)
    OrdersListView listview;

    @Override
    protected int getLayoutId() {
        return R.layout.order_history_activity;
    }

    @AfterInject
    void afterInject() {
        // When opened for a specific order, the detail screen follows after 2000 ms (2 s). The
        // runnable is posted on the shared handler only while this activity is resumed.
        if (printOrderMultiId != null) {
            openDetail = new Runnable() {
                @Override
                public void run() {
                    // Clearing this first stops later resumes from posting the detail launch
                    // again.
                    openDetail = null;
                    OrderDetailActivity_.intent(activity).printOrderMultiId(printOrderMultiId).start();
                }
            };
        }
    }

    /**
     * Holds the pending detail launch. It is null when no order id was given or once the launch
     * has run.
     */
    private Runnable openDetail;

    @Override
    protected void onUserResume(boolean wasPaused) {
        super.onUserResume(wasPaused);
        if (openDetail != null) {
            Quarera.getHandler().postDelayed(openDetail, 2000);
        }
    }

    @Override
    protected void onPause() {
        if (openDetail != null) {
            // Cancelling here keeps the detail screen from starting while this screen is not in
            // front. The next resume posts it again, so the full delay restarts.
            Quarera.getHandler().removeCallbacks(openDetail);
        }
        super.onPause();
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.order_history_activity_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getSupportActionBar().setTitle("Orders History");
    }

    public void onEventMainThread(String what) {
        if ("refresh_orders".equals(what)) {
            listview.load(true, false);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
