/*
 * Binds CartActivity's view fields, reads its intent extras and provides a builder for launching
 * it. onCreate installs its own OnViewChangedNotifier while super.onCreate runs, so the
 * setContentView overrides notify onViewChanged, which looks up each view and then calls
 * afterViews. Extras are read into scrollToEnd before super.onCreate and again whenever setIntent
 * is called. goToNextActivity is routed onto the main thread, and IntentBuilder_ starts the
 * activity from a context, an activity or either fragment type.
 */
package com.quarera.android.cart;

import org.androidannotations.api.view.OnViewChangedNotifier;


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

import com.quarera.android.cart.sizepicker.SizePickerView;
import com.quarera.android.widget.CartView;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;

public final class CartActivity_
    extends CartActivity
    implements HasViews, OnViewChangedListener
{
    public final static String SCROLL_TO_END_EXTRA = "scrollToEnd";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ attaches to this activity's notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves scrollToEnd at its default of false.
        if (extras_!= null) {
            if (extras_.containsKey(SCROLL_TO_END_EXTRA)) {
                scrollToEnd = extras_.getBoolean(SCROLL_TO_END_EXTRA);
            }
        }
    }

    /**
     * Each setContentView variant rebinds the views and reruns afterViews on every call.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so a replaced intent updates scrollToEnd.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id absent from the layout yields null; afterViews runs only after every field is
        // assigned.
        mBottomBar = ((TextView) hasViews.internalFindViewById(R.id.bottom_bar_view));
        mApplyCouponButton = ((Button) hasViews.internalFindViewById(R.id.apply_coupon));
        mCartView = ((CartView) hasViews.internalFindViewById(R.id.cart_toolbar));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.order_preview_recycler));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.order_preview_toolbar));
        mSizePickerView = ((SizePickerView) hasViews.internalFindViewById(R.id.size_picker_view));
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CartActivity_.IntentBuilder_ intent(Context context) {
        return new CartActivity_.IntentBuilder_(context);
    }

    public static CartActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new CartActivity_.IntentBuilder_(fragmentSupport);
    }

    public static CartActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CartActivity_.IntentBuilder_(fragment);
    }

    @Override
    void goToNextActivity() {
        // Off the main thread, the parent call is posted through UiThreadExecutor with an empty id
        // and zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.goToNextActivity();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    CartActivity_.super.goToNextActivity();

                }

            }
            , 0L);
        }
    }

    /**
     * Builds intents that target CartActivity_ and remembers the fragment it was created from, if
     * any.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CartActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CartActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CartActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CartActivity_.class);
            this.fragment_ = fragment;
        }

        public CartActivity_.IntentBuilder_ scrollToEnd(boolean scrollToEnd) {
            // Uses the same key that injectExtras_ reads.
            return super.extra("scrollToEnd", scrollToEnd);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, then an activity context.
            // Any other context gets a plain startActivity, which returns no result.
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
