package com.quarera.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.quarera.pelredor.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ContactInfosActivity the way AndroidAnnotations generates it: binds the contact
 * fields and the selected store, wires the next button, posts the @UiThread methods to the main
 * thread and runs postOrder on BackgroundExecutor.
 */
public final class ContactInfosActivity_ extends ContactInfosActivity implements HasViews, OnViewChangedListener {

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
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.firstNameBox = ((EditText) hasViews.internalFindViewById(R.id.first_name));
        this.lastNameBox = ((EditText) hasViews.internalFindViewById(R.id.last_name));
        this.emailBox = ((EditText) hasViews.internalFindViewById(R.id.email));
        this.phoneBox = ((EditText) hasViews.internalFindViewById(R.id.phone));
        this.storeSelectedContainer = hasViews.internalFindViewById(R.id.store_selected_container);
        this.storeSelectedInfo = ((TextView) hasViews.internalFindViewById(R.id.store_selected_info));
        this.storeSelectedPickup = ((TextView) hasViews.internalFindViewById(R.id.store_selected_pickup));
        this.orderTos = ((TextView) hasViews.internalFindViewById(R.id.order_tos));
        this.orderTosBox = ((CheckBox) hasViews.internalFindViewById(R.id.order_tos_checkbox));
        {
            View view = hasViews.internalFindViewById(R.id.next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactInfosActivity_.this.onNextClick(view);
                    }
                });
            }
        }
        afterViews();
    }

    @Override
    void renderUserInfo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactInfosActivity_.super.renderUserInfo();
            }
        }, 0L);
    }

    @Override
    void renderSelectedStore() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactInfosActivity_.super.renderSelectedStore();
            }
        }, 0L);
    }

    @Override
    void startOrdering() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOrdering();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContactInfosActivity_.super.startOrdering();
                }
            }, 0L);
        }
    }

    @Override
    void showTosDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactInfosActivity_.super.showTosDialog();
            }
        }, 0L);
    }

    @Override
    void postOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContactInfosActivity_.super.postOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ContactInfosActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ContactInfosActivity_.class);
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
