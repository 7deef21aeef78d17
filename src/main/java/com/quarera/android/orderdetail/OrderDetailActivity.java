/*
 * Shows one print order, found by id among OrderManager's cached orders, with its status disk and
 * text, its pickup store or shipping address, preview images, a status list per partner order and
 * a missing-prints panel. Setup has two phases: afterInject finds the order and registers with
 * EventBus, then afterViews fills the views once they are bound, and both skip their work when no
 * order matched. The printOrderMulti field is the shared state. cancelOrder and the EventBus order
 * event replace it and then re-run the render and setUp methods so the views follow the new
 * object. On each resume, updateOrderStatus fetches the order from the server and passes a single
 * result to OrderManager.updateCachedOrder.
 */
package com.quarera.android.orderdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.cart.CartActivity_;
import com.quarera.android.notifications.QuareraNotificationManager;
import com.quarera.android.orderdetail.missingprints.MissingPrintsManager;
import com.quarera.android.orderdetail.missingprints.MissingPrintsView;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.PrintRPC;
import com.quarera.android.tools.ReorderManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.OrderDetailPreviewAdapter;
import com.quarera.android.ui.WebViewActivity_;
import com.quarera.android.upload.UploadManager;
import com.quarera.android.widget.ProgressDisk;
import com.quarera.common.datamodel.PartnerOrder;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.datamodel.ShippingInfo;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.NetworkManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own listener for reorder and tracking taps in the partner status list, and for the
 * missing-prints panel once its prints are reordered.
 */
public class OrderDetailActivity extends AbstractActivity
        implements OrderStatusAdapter.OnReorderClickListener,
        OrderStatusAdapter.OnTrackingClickedListener,
        MissingPrintsManager.OnMissingPrintsReorderedListener {

    /**
     * View fields are assigned by id in OrderDetailActivity_.onViewChanged, which runs after
     * setContentView, so they are null before that.
     */
    Toolbar toolbar;

    TextView mStoreName;

    TextView mStoreAddress;

    TextView mStoreCity;

    TextView mEstimatedTime;

    View mCallStore;

    View mFindStore;

    View mCancelOrder;

    View mScrollDownAnimatedView;

    ProgressDisk mProgressDisk;

    TextView mStatusLine;

    TextView mStatusText;

    RecyclerView mOrderStatusRecyclerView;

    OrderDetailsReceiptView mOrderDetailsReceiptView;

    TextView mMethodInfoTitle;

    View mShippingInfoContainer;

    View mStoreInfoContainer;

    TextView mShippingName;

    TextView mShippingStreet;

    TextView mShippingCityPostcode;

    TextView mUserEmail;

    Button mReorderButton;

    MissingPrintsView mMissingPrintsView;

    /**
     * Set from the launch extra in OrderDetailActivity_.injectExtras_; afterInject compares it
     * against the ids of the cached orders.
     */
    String printOrderMultiId;

    Boolean freshlyCreatedOrder;

    /**
     * Boxed, so it stays null when the extra is absent; afterViews checks for null before unboxing
     * it.
     */
    Boolean showNotCollectedDialog;

    /**
     * Step from OrderDetailsStatusManager, set once in afterViews; renderStatus and the
     * estimated-time rule in renderSelectedStore both read it.
     */
    private int mStatusStep;
    /**
     * Created only when afterInject finds the order; it is passed to the pickup step computation
     * and emptied in onPause.
     */
    private Handler mHandler;
    PrintOrderMulti printOrderMulti;
    /**
     * Fixed in afterInject from isHomeDelivery and not recomputed when the order object is
     * replaced later.
     */
    private boolean isShipping;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private OrderStatusAdapter mOrderStatusAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window's own background drawable, so only the layout's background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Runs from OrderDetailActivity_.init_ after the extras are read and before the parent
     * onCreate. The first non-null cached order whose id equals printOrderMultiId wins. If the
     * extra was missing, the id is null, equals never matches, and the activity finishes with no
     * EventBus registration and no handler.
     */
    void afterInject() {
        for (PrintOrderMulti p : OrderManager.getOrders()) {
            if (p != null && p.getId().equals(printOrderMultiId)) {
                printOrderMulti = p;
                break;
            }
        }

        if (printOrderMulti == null) {
            finish();
        } else {
            isShipping = printOrderMulti.isHomeDelivery();

            // track analytics
            AppAnalytics.trackOrderDetailOrderStatus(printOrderMulti.getStatus().toString());

            // Paired with EventBus.getDefault().unregister(this) in onDestroy.
            EventBus.getDefault().register(this);

            // The handler is tied to the thread that runs onCreate, which is the main thread.
            mHandler = new Handler();
        }
    }

    /**
     * Called from OrderDetailActivity_.onViewChanged once every view field is bound. It returns at
     * once when afterInject found no order.
     */
    void afterViews() {
        if (printOrderMulti == null) {
            return;
        }
        setUpActionBar();

        // Reset the progress disk to 0.
        mProgressDisk.setProgress(0);

        // The step has to be known before renderStatus, and before the store callback reads it in
        // renderSelectedStore.
        mStatusStep = isShipping ? OrderDetailsStatusManager.getShippingStatusStep(mProgressDisk, printOrderMulti)
                : OrderDetailsStatusManager.getPickUpStoreStatusStep(mProgressDisk, printOrderMulti, mHandler);

        // The callback goes to renderSelectedStore, which OrderDetailActivity_ runs on the UI
        // thread. A null store leaves the store views empty and skips setUpPickupDetails, so the
        // cancel button is never wired.
        StoreManager.INSTANCE.getStore(printOrderMulti.getStoreId(), store -> {
            if (store != null) {
                renderSelectedStore(store);
            }
        });

        renderStatus();

        setUpRecyclerView();

        // The dialog shows only when the extra was given and is true.
        if (showNotCollectedDialog != null && showNotCollectedDialog) {
            DialogManager.showContactUsDialog(this, false);
        }

        setUpReorderButton();
        setUpStatusView();
        mOrderDetailsReceiptView.setUpView(printOrderMulti, mScrollDownAnimatedView);
        setUpMissingPrintsView();
        setUpFab();
    }

    public PrintOrderMulti getPrintOrderMulti() {
        return printOrderMulti;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shipping orders show the email, name and address and hide the store block. Pickup orders
     * change only the status line and text, and leave the containers as the layout has them.
     * cancelOrder calls this again after it swaps the order.
     */
    private void renderStatus() {
        if (isShipping) {
            OrderDetailsStatusManager.renderShippingStatusDescription(mStatusStep, printOrderMulti, mStatusLine, mStatusText);
            mUserEmail.setVisibility(View.VISIBLE);
            String orderEmail = printOrderMulti.getEmail();
            if (orderEmail != null) {
                // append adds the address after any text the view already holds instead of
                // replacing it.
                mUserEmail.append(orderEmail);
            }

            mMethodInfoTitle.setText("Shipping info");
            mShippingInfoContainer.setVisibility(View.VISIBLE);
            mStoreInfoContainer.setVisibility(View.GONE);

            ShippingInfo shippingInfo = printOrderMulti.getShippingInfo();
            mShippingName.setText(printOrderMulti.getFirstName() + " " + printOrderMulti.getLastName());
            mShippingStreet.setText(shippingInfo.getAddress());
            mShippingCityPostcode.setText(shippingInfo.getCity() + " " + shippingInfo.getZipCode());
        } else {
            OrderDetailsStatusManager.renderPickUpStoreStatusDescription(mStatusStep, printOrderMulti, mStatusLine, mStatusText);
        }
    }

    private void setUpFab() {
    }

    private void setUpActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setToolbarCustomText(getString(R.string.order_detail_screen_title));
    }

    private void setUpMissingPrintsView() {
        MissingPrintsManager.setUpMissingPrintsView(printOrderMulti, mMissingPrintsView, this);
    }

    /**
     * A canceled order hides the map and cancel actions. Otherwise the cancel action is shown and
     * wired only when the partner supports cancelling and the order still allows it. In every
     * other case the current visibility is left as it is. Runs from renderSelectedStore and again
     * after a cancel attempt.
     */
    private void setUpPickupDetails() {
        // A canceled order hides the store and cancel actions.
        if (printOrderMulti.isCanceled()) {
            mFindStore.setVisibility(View.GONE);
            mCancelOrder.setVisibility(View.GONE);
        } else if (PickupPartnerManager.supportsCancelOrder() && printOrderMulti.canBeCanceled()) {
            mCancelOrder.setVisibility(View.VISIBLE);
            mCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder();
                }
            });
        }
    }

    /**
     * Fills the store block and wires the call and map buttons. The estimated time shows for steps
     * below 4; for example, step 3 shows the formatted promise time and step 4 or higher hides the
     * field.
     */
    void renderSelectedStore(final PrintStore printStore) {
        mStoreName.setText(printStore.getName());
        mStoreAddress.setText(ToolString.capitalizeFully(printStore.getAddress()));
        mStoreCity.setText(ToolString.capitalizeFully(printStore.getCity()) + " " + printStore.getZipCode());
        if (mStatusStep < 4) {
            mEstimatedTime.setText(PrintStore.formatDisplayDate(printOrderMulti.getPromiseTimeDisplayDate()));
        } else {
            mEstimatedTime.setVisibility(View.GONE);
        }

        // Devices without telephony get no call button, and an analytics event records that it was
        // hidden.
        if (NetworkManager.isTelephonyEnabled(this)) {
            mCallStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppAnalytics.trackButtonTapped("CallStore");
                    String uri = printStore.getPhone();
                    // Uri.fromParts encodes the phone number as the "tel" part, and ACTION_DIAL
                    // opens the dialer with it without placing the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", uri, null));
                    startActivity(callIntent);
                }
            });
        } else {
            mCallStore.setVisibility(View.GONE);
            AppAnalytics.trackButtonTapped("CallButtonNotVisible");
        }

        mFindStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppAnalytics.trackButtonTapped("FindStore");
                // The map query carries the store's latitude and longitude, with the address as a
                // label in parentheses.
                String uri = "http://maps.google.com/maps?q=loc:" + printStore.getLatitude() + "," + printStore.getLongitude() + " (" + printStore.getAddress() + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });

        setUpPickupDetails();

    }

    /**
     * Confirm, then show a non-cancelable loading dialog. The request goes through the Runnable
     * given to org.androidannotations.api.BackgroundExecutor, and the UI is refreshed with runOnUiThread.
     */
    private void cancelOrder() {
        DialogManager.showCancelOrderDialog(this, (dialog, which) -> {
                final MaterialDialog loadingDialog
                        = DialogManager.showLoadingDialog(OrderDetailActivity.this,
                        "Canceling order", false);

                org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on a background thread. Whether the cancel worked is judged
                        // only from the status of the returned order.
                        final PrintOrderMulti orderMulti = OrderManager.cancelOrder(printOrderMulti);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Swaps in the returned order, then rebuilds every view that
                                // depends on it before the loading dialog is dismissed and the
                                // result toast appears.
                                printOrderMulti = orderMulti;
                                renderStatus();
                                setUpReorderButton();
                                setUpPickupDetails();
                                setUpStatusView();
                                setUpMissingPrintsView();
                                loadingDialog.dismiss();
                                if (printOrderMulti.isCanceled()) {
                                    ToastManager.toast("Order canceled");
                                } else {
                                    ToastManager.toast("Error while canceling your order");
                                }
                            }
                        });
                    }
                });
            });
    }

    /**
     * Builds the horizontal preview strip of the order's images; it is set up once, from
     * afterViews.
     */
    private void setUpRecyclerView() {
        mRecyclerView = findViewById(R.id.preview_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new OrderDetailPreviewAdapter(printOrderMulti);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setUpReorderButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout when a reorder is not
        // allowed.
        mReorderButton.setVisibility(ReorderManager.canReorder(printOrderMulti) ? View.VISIBLE : View.INVISIBLE);

        // The listener reads the field when tapped, so it uses whichever order object is current
        // at that moment.
        mReorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppAnalytics.trackReorderPrints("orderdetail_order_preview");
                ReorderManager.reorder(OrderDetailActivity.this, printOrderMulti, true);
            }
        });
    }

    /**
     * Each call builds a new adapter for the current order and replaces the old one; the upload
     * event handler later refreshes it in place.
     */
    private void setUpStatusView() {
        List<PartnerOrder> partnerOrders = printOrderMulti.getPartnerOrders();
        mOrderStatusAdapter = new OrderStatusAdapter(partnerOrders, printOrderMulti, this, this);
        mOrderStatusRecyclerView.setAdapter(mOrderStatusAdapter);
        mOrderStatusRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setUpStatusVisibility(partnerOrders);
    }

    /**
     * If there is at least one partner order, the list replaces the single status line, text and
     * disk. An empty list brings those three back.
     */
    private void setUpStatusVisibility(List<PartnerOrder> partnerOrders) {
        if (partnerOrders.size() > 0) {
            mStatusLine.setVisibility(View.GONE);
            mStatusText.setVisibility(View.GONE);
            mProgressDisk.setVisibility(View.GONE);
        } else {
            mStatusLine.setVisibility(View.VISIBLE);
            mStatusText.setVisibility(View.VISIBLE);
            mProgressDisk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. The update is applied only for a different object that carries
     * this order's id, so an event holding the same instance is ignored. setPrintOrderMulti runs
     * synchronously on the main thread, so this.printOrderMulti already holds the new order in the
     * lines that follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintOrderMulti printOrderMulti) {
        if (this.printOrderMulti != printOrderMulti && this.printOrderMulti.getId().equals(printOrderMulti.getId())) {
            setPrintOrderMulti(printOrderMulti);

            if (isShipping) {
                // The recomputed step goes straight into the render call; mStatusStep keeps the
                // value set in afterViews.
                OrderDetailsStatusManager.renderShippingStatusDescription(OrderDetailsStatusManager.getShippingStatusStep(mProgressDisk, this.printOrderMulti), this.printOrderMulti, mStatusLine, mStatusText);
            } else {
                OrderDetailsStatusManager.renderPickUpStoreStatusDescription(OrderDetailsStatusManager.getPickUpStoreStatusStep(mProgressDisk, this.printOrderMulti, mHandler), this.printOrderMulti, mStatusLine, mStatusText);
            }

            // re-render the failed prints.
            setUpStatusView();
            setUpMissingPrintsView();
        }
    }

    @Override
    public void onTrackingClicked(String code) {
        WebViewActivity_.intent(this).url(code).title("Package tracking").start();
    }

    /**
     * Only the two upload actions are handled; any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        if ("upload_processed".equals(action)
                || "upload_progress".equals(action)) {
            // Upload progress fills the disk starting from 20%.
            int progressBarLimit = 20;
            // Scales the upload progress by a tenth and adds 20. For example, a progress of 300
            // gives 30, so the disk shows 50.
            int percentage = (int) (UploadManager.getCurrentProgress(printOrderMulti) * 0.1);
            mProgressDisk.setProgress(progressBarLimit + percentage);

            // Also update the status view as it could have changed
            List<PartnerOrder> partnerOrders = printOrderMulti.getPartnerOrders();
            mOrderStatusAdapter.refreshDataset(partnerOrders);
            setUpStatusVisibility(partnerOrders);
        }
    }

    /**
     * Logs the old and new order before the swap. OrderDetailActivity_ makes sure this runs on the
     * main thread.
     */
    void setPrintOrderMulti(PrintOrderMulti printOrderMulti) {
        timber.log.Timber.d("updating " + this.printOrderMulti + " => " +  printOrderMulti);
        this.printOrderMulti = printOrderMulti;
    }

    /**
     * Only orders whose status is at or past persisted are fetched. Exactly one result updates the
     * cache; zero, several or a null list only logs a warning. OrderDetailActivity_ runs this on a
     * background task, and any Throwable is logged here instead of being thrown.
     */
    void updateOrderStatus() {
        try {
            if (printOrderMulti.getStatus().ordinal() >= ORDER_STATUS.persisted.ordinal()) {
                List<String> ids = new ArrayList<>();
                ids.add(printOrderMulti.getId());
                List<PrintOrderMulti> orderList = PrintRPC.getRpcService().getOrders2(ids);
                if (orderList != null && orderList.size() == 1) {
                    OrderManager.updateCachedOrder(orderList.get(0));
                } else {
                    timber.log.Timber.w("no order found for : " + printOrderMulti);
                }
            }
        } catch (Throwable t) {
            timber.log.Timber.e(ToolException.stack2string(t));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen dismisses the order status notification.
        QuareraNotificationManager.cancelOrderStatusNotification();
    }

    @Override
    protected void onUserResume(boolean firstTime) {
        super.onUserResume(firstTime);
        // Refreshes the order on every resume, the first one included.
        updateOrderStatus();
    }

    @Override
    public void onReorderClicked(List<PartnerOrder> partnerOrderList) {
        AppAnalytics.trackReorderPrints("orderdetail_status_failed");
        // Reorders only the partner orders that the status list passed in.
        ReorderManager.reorderFailed(OrderDetailActivity.this, printOrderMulti, partnerOrderList, true);
    }

    @Override
    protected void onPause() {
        // The null token removes every pending callback and message posted to this handler, so
        // none runs while the activity is paused.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onMissingPrintsReordered() {
        // Opens the cart and closes this screen once the missing prints are reordered.
        CartActivity_.intent(this).start();
        finish();
    }
}
