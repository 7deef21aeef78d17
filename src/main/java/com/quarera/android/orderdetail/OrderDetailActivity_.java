/*
 * Connects OrderDetailActivity to its launch extras and layout views, and moves some of its calls
 * onto the right thread. onCreate installs this instance's view notifier, reads the extras and
 * runs afterInject, then calls the parent onCreate and restores the previous notifier. Each
 * setContentView then binds every view field by id and calls afterViews. renderSelectedStore and
 * setPrintOrderMulti run on the UI thread and updateOrderStatus on a background task.
 * IntentBuilder_ puts the three extras on an Intent for this class and starts it from a context, a
 * platform fragment or a support fragment.
 */
package com.quarera.android.orderdetail;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.orderdetail.missingprints.MissingPrintsView;
import com.quarera.android.widget.ProgressDisk;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailActivity_ extends OrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The extra keys are shared by injectExtras_ and IntentBuilder_, so the writer and the reader
     * always agree on the names.
     */
    public final static String FRESHLY_CREATED_ORDER_EXTRA = "freshlyCreatedOrder";

    public final static String PRINT_ORDER_MULTI_ID_EXTRA = "printOrderMultiId";

    public final static String SHOW_NOT_COLLECTED_DIALOG_EXTRA = "showNotCollectedDialog";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Binds each view field by its layout id and calls afterViews last, so every field is set
     * before any render code runs.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        mStoreName = ((TextView) hasViews.internalFindViewById(R.id.status_store_name));
        mStoreAddress = ((TextView) hasViews.internalFindViewById(R.id.status_store_address));
        mStoreCity = ((TextView) hasViews.internalFindViewById(R.id.status_store_city));
        mEstimatedTime = ((TextView) hasViews.internalFindViewById(R.id.status_estimated_time));
        mCallStore = hasViews.internalFindViewById(R.id.status_call_store);
        mFindStore = hasViews.internalFindViewById(R.id.status_find_store);
        mCancelOrder = hasViews.internalFindViewById(R.id.status_cancel);
        mScrollDownAnimatedView = hasViews.internalFindViewById(R.id.scroll_down_animated_layout);
        mProgressDisk = ((ProgressDisk) hasViews.internalFindViewById(R.id.progress_disk));
        mStatusLine = ((TextView) hasViews.internalFindViewById(R.id.status_line));
        mStatusText = ((TextView) hasViews.internalFindViewById(R.id.status_text));
        mOrderStatusRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.order_status_recycler_view));
        mOrderDetailsReceiptView = ((OrderDetailsReceiptView) hasViews.internalFindViewById(R.id.order_details_receipt_view));
        mMethodInfoTitle = ((TextView) hasViews.internalFindViewById(R.id.method_info_title));
        mShippingInfoContainer = hasViews.internalFindViewById(R.id.shipping_info_container);
        mStoreInfoContainer = hasViews.internalFindViewById(R.id.store_selected_container);
        mShippingName = ((TextView) hasViews.internalFindViewById(R.id.shipping_info_name));
        mShippingStreet = ((TextView) hasViews.internalFindViewById(R.id.shipping_info_street));
        mShippingCityPostcode = ((TextView) hasViews.internalFindViewById(R.id.shipping_info_city_postcode));
        mUserEmail = ((TextView) hasViews.internalFindViewById(R.id.email_text));
        mReorderButton = ((Button) hasViews.internalFindViewById(R.id.reorder_button));
        mMissingPrintsView = ((MissingPrintsView) hasViews.internalFindViewById(R.id.missing_prints_view));
        afterViews();
    }

    /**
     * Extras must be read before afterInject, because the order lookup uses printOrderMultiId.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    public static OrderDetailActivity_.IntentBuilder_ intent(Context context) {
        return new OrderDetailActivity_.IntentBuilder_(context);
    }

    public static OrderDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OrderDetailActivity_.IntentBuilder_(fragment);
    }

    public static OrderDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new OrderDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the listener registered in init_ attaches to
        // it; the previous notifier is put back once onCreate ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so the order lookup, and a possible finish(), happen before the parent
        // onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows each layout change, so onViewChanged and afterViews run again if the
        // content view is set again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    void renderSelectedStore(final PrintStore printStore) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                OrderDetailActivity_.super.renderSelectedStore(printStore);
            }

        }
        ;
        org.androidannotations.api.UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    void setPrintOrderMulti(final PrintOrderMulti printOrderMulti) {
        // On the main thread the assignment happens at once, which the EventBus handler depends
        // on. From any other thread it is posted to the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setPrintOrderMulti(printOrderMulti);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    OrderDetailActivity_.super.setPrintOrderMulti(printOrderMulti);
                }
            }, 0L);
        }
    }

    @Override
    void updateOrderStatus() {
        // The parent's server call runs inside the task given to org.androidannotations.api.BackgroundExecutor, not on the calling
        // thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.updateOrderStatus();
                } catch (Throwable e) {
                    // A failure in the task goes to the thread's default uncaught-exception
                    // handler rather than being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    private void injectExtras_() {
        // With no extras at all, each field keeps its default of null. A key that is absent leaves
        // its field unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRINT_ORDER_MULTI_ID_EXTRA)) {
                printOrderMultiId = extras_.getString(PRINT_ORDER_MULTI_ID_EXTRA);
            }
            if (extras_.containsKey(FRESHLY_CREATED_ORDER_EXTRA)) {
                // The Boolean extras are read with getSerializable and cast back to Boolean.
                freshlyCreatedOrder = ((Boolean) extras_.getSerializable(FRESHLY_CREATED_ORDER_EXTRA));
            }
            if (extras_.containsKey(SHOW_NOT_COLLECTED_DIALOG_EXTRA)) {
                showNotCollectedDialog = ((Boolean) extras_.getSerializable(SHOW_NOT_COLLECTED_DIALOG_EXTRA));
            }
        }
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of the two fragments is set, depending on which constructor was used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OrderDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OrderDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        public OrderDetailActivity_.IntentBuilder_ printOrderMultiId(String printOrderMultiId) {
            return super.extra(PRINT_ORDER_MULTI_ID_EXTRA, printOrderMultiId);
        }

        public OrderDetailActivity_.IntentBuilder_ freshlyCreatedOrder(Boolean freshlyCreatedOrder) {
            return super.extra(FRESHLY_CREATED_ORDER_EXTRA, freshlyCreatedOrder);
        }

        public OrderDetailActivity_.IntentBuilder_ showNotCollectedDialog(Boolean showNotCollectedDialog) {
            return super.extra(SHOW_NOT_COLLECTED_DIALOG_EXTRA, showNotCollectedDialog);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
