/*
 * Subclass of OrderSummaryView that routes its methods to the right thread. render, collapse and
 * expand run on the main thread: directly when already there, or posted to a main-looper handler
 * otherwise. getErrorMessages, submitRating and applyCoupon run on the library's background
 * executor, and the call returns at once. build constructs an instance and calls onFinishInflate
 * itself, so the view-changed notification fires before the instance is returned. Failures in
 * background tasks go to the default uncaught-exception handler.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.quarera.common.datamodel.PrintOrderMulti;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderSummaryView_
    extends OrderSummaryView
    implements HasViews
{

    /**
     * Makes notifyViewChanged fire at most once, even when onFinishInflate runs again after build
     * has already called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * the view.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public OrderSummaryView_(Context context, AttributeSet attrs, PrintOrderMulti printOrderMulti) {
        super(context, attrs, printOrderMulti);
        init_();
    }

    public static OrderSummaryView build(Context context, AttributeSet attrs, PrintOrderMulti printOrderMulti) {
        OrderSummaryView_ instance = new OrderSummaryView_(context, attrs, printOrderMulti);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        // The cast is unchecked; if the caller expects the wrong view type, a ClassCastException
        // surfaces at the call site.
        return (T) findViewById(id);
    }

    private void init_() {
        // Swaps this instance's notifier in and immediately restores the previous one. Nothing
        // registers in between, so the shared notifier ends up unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void render() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.render();
        } else {
            // Off the main thread the work is queued, so render returns before drawing happens.
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    OrderSummaryView_.super.render();
                }
            }
            );
        }
    }

    @Override
    public void collapse(final View arrow) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.collapse(arrow);
        } else {
            // Same dispatch as render. The arrow view is captured by the runnable, so it stays
            // referenced until the post runs.
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    OrderSummaryView_.super.collapse(arrow);
                }
            }
            );
        }
    }

    @Override
    public void expand(final View arrow) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.expand(arrow);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    OrderSummaryView_.super.expand(arrow);
                }
            }
            );
        }
    }

    @Override
    public void getErrorMessages() {
        // The superclass work runs off the caller's thread and finishes after this method has
        // returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderSummaryView_.super.getErrorMessages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void submitRating() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderSummaryView_.super.submitRating();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void applyCoupon(final String couponCode) {
        // couponCode is final so the background task can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderSummaryView_.super.applyCoupon(couponCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
