package com.quarera.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pelredor.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of OrderDetailActivity the way AndroidAnnotations generates it: reads the order id
 * extra, runs afterInject, binds the grid, posts setPrintOrderMulti to the main thread and runs
 * updateOrderStatus on BackgroundExecutor.
 */
public final class OrderDetailActivity_ extends OrderDetailActivity implements HasViews, OnViewChangedListener {

    public static final String PRINT_ORDER_MULTI_ID_EXTRA = "printOrderMultiId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PRINT_ORDER_MULTI_ID_EXTRA)) {
                this.printOrderMultiId = extras_.getString(PRINT_ORDER_MULTI_ID_EXTRA);
            }
        }
    }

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
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.gridview = ((PreviewGridView) hasViews.internalFindViewById(R.id.gridview));
        afterViews();
    }

    @Override
    void setPrintOrderMulti(final PrintOrderMulti printOrderMulti) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setPrintOrderMulti(printOrderMulti);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    OrderDetailActivity_.super.setPrintOrderMulti(printOrderMulti);
                }
            }, 0L);
        }
    }

    @Override
    void updateOrderStatus() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.updateOrderStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<OrderDetailActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, OrderDetailActivity_.class);
        }

        public OrderDetailActivity_.IntentBuilder_ printOrderMultiId(String printOrderMultiId) {
            return super.extra(PRINT_ORDER_MULTI_ID_EXTRA, printOrderMultiId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
