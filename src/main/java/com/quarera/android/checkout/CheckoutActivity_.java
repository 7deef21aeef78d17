/*
 * Binds the checkout screen's extras and views into the fields of CheckoutActivity and moves some
 * of its methods onto the main thread or a background thread, using the AndroidAnnotations
 * runtime. onCreate registers this activity as a view listener and injects the order quantity
 * before the base onCreate runs. After that, each setContentView override fires onViewChanged,
 * which looks up every view by id and then calls afterViews. The nested IntentBuilder_ builds the
 * Intent that opens this screen, and it carries the same quantity extra that injectExtras_ reads
 * back.
 */
package com.quarera.android.checkout;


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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckoutActivity_
    extends CheckoutActivity
    implements HasViews, OnViewChangedListener
{

    public final static String ORDER_QUANTITY_EXTRA = "orderQuantity";
    /**
     * Holds this activity as its listener once init_ has run, and every setContentView variant
     * notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // The registration goes to whichever notifier is current, and onCreate has just made that
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent, orderQuantity keeps its existing value. When there is no
            // extras bundle at all, nothing changes either.
            if (extras_.containsKey(ORDER_QUANTITY_EXTRA)) {
                orderQuantity = ((int) extras_.getInt(ORDER_QUANTITY_EXTRA));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ makes the static registration in init_ land on
        // this activity's own notifier. Restoring it afterwards leaves any outer notifier as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first so that the quantity is set and the listener is registered before the
        // base onCreate can call setContentView and trigger onViewChanged.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent gets its quantity read again, so an Intent with a different orderQuantity
        // extra replaces the value and one without the key leaves the old value.
        injectExtras_();
    }

    public static CheckoutActivity_.IntentBuilder_ intent(Context context) {
        return new CheckoutActivity_.IntentBuilder_(context);
    }

    public static CheckoutActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CheckoutActivity_.IntentBuilder_(fragment);
    }

    public static CheckoutActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CheckoutActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails at the casting assignment in
        // onViewChanged, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is not in the current layout leaves its field null. afterViews runs only
        // after all the fields are assigned, so it can use any of them.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mBottomBar = ((TextView) hasViews.internalFindViewById(R.id.bottom_bar_view));
        mContentLayout = hasViews.internalFindViewById(R.id.content_layout);
        mNestedScrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.scroll_view));
        mCardOrderRecap = ((ViewGroup) hasViews.internalFindViewById(R.id.view_checkout_orderrecap));
        mCardDeliveryMethod = ((ViewGroup) hasViews.internalFindViewById(R.id.view_checkout_deliverymethod));
        mCardOrderQuantity = ((ViewGroup) hasViews.internalFindViewById(R.id.view_checkout_order_quantity));
        mCardPrintsFinish = ((ViewGroup) hasViews.internalFindViewById(R.id.view_checkout_printsfinish));
        mCardPickupUserInfo = ((ViewGroup) hasViews.internalFindViewById(R.id.view_checkout_pickupuserinfo));
        mCardShippingUserInfo = ((ViewGroup) hasViews.internalFindViewById(R.id.view_checkout_shippinguserinfo));
        mCardShippingPayment = ((ViewGroup) hasViews.internalFindViewById(R.id.view_checkout_shippingpayment));
        mTermOfUses = ((TextView) hasViews.internalFindViewById(R.id.textview_checkout_toslabel));
        mCheckboxTOS = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox_checkout_tos));
        afterViews();
    }

    /**
     * On the main thread the base method runs directly. From any other thread it is handed to
     * UiThreadExecutor as a Runnable.
     */
    @Override
    void confirmAddress(final String message) {
        // The thread is compared with the main looper's thread to pick the direct path. Otherwise
        // the call is posted with zero delay and runs later on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.confirmAddress(message);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    CheckoutActivity_.super.confirmAddress(message);
                }

            }
                    , 0);
        }
    }

    /**
     * Unlike confirmAddress, this always goes through UiThreadExecutor, even when called on the main
     * thread.
     */
    @Override
    protected void getUserQuestionFromServer(final PrintOrderMulti printOrderMulti) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CheckoutActivity_.super.getUserQuestionFromServer(printOrderMulti);
            }

        }
                , 0);
    }

    @Override
    void postShippingOrder(final Double prechargeAmount) {
        // The base method runs off the caller's thread with zero delay, so postShippingOrder
        // returns before the order is posted.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CheckoutActivity_.super.postShippingOrder(prechargeAmount);
                } catch (Throwable e) {
                    // Any Throwable, including an Error, is passed to the process's default
                    // uncaught-exception handler instead of stopping inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    void startOrdering() {
        // This is the same main-thread test as confirmAddress: a caller already on the main thread
        // has the base method finish before this returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOrdering();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    CheckoutActivity_.super.startOrdering();
                }

            }
                    , 0);
        }
    }

    /**
     * Builds the Intent that starts CheckoutActivity_ and remembers which fragment, if any, asked
     * for it, so the result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CheckoutActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CheckoutActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The platform fragment's getActivity() supplies the context, and the fragment itself
            // is kept so startForResult can route through it.
            super(fragment.getActivity(), CheckoutActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CheckoutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is the support fragment, then the platform fragment, then an
            // Activity context. A plain Context falls back to startActivity, where requestCode is
            // ignored and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CheckoutActivity_.IntentBuilder_ orderQuantity(int orderQuantity) {
            // The key string equals ORDER_QUANTITY_EXTRA, which injectExtras_ reads, so the value
            // set here becomes orderQuantity in the started activity.
            return ((CheckoutActivity_.IntentBuilder_) super.extra("orderQuantity", orderQuantity));
        }

    }

}
