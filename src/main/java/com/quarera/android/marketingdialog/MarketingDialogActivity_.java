/*
 * Extends MarketingDialogActivity to fill in its fields from Intent extras, bind its views and
 * choose the threads it runs on. onCreate reads the extras before the parent's onCreate checks
 * them. Every setContentView call triggers onViewChanged, which binds the progress bar and root
 * layout and then calls afterView. fetchJson is moved to a background task and setUI to the UI
 * thread, so the listener callbacks that arrive off the main thread still touch views safely.
 * IntentBuilder_ builds launch intents whose extra keys match the names read back here.
 */
package com.quarera.android.marketingdialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quarera.android.marketingdialog.model.MarketingDialog;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MarketingDialogActivity_ extends MarketingDialogActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * These keys must equal the strings read in injectExtras_ and written by the builder setters,
     * or the fields stay unset.
     */
    public static final String M_IMAGE_URL_EXTRA = "mImageUrl";
    public static final String M_JSON_EXTRA = "mJson";
    public static final String M_JSON_ID_EXTRA = "mJsonID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ registers the listener and the
        // parent's onCreate runs, then the previous one is restored. init_ must come first so the
        // extras are present before the parent checks them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // Without extras, or without a given key, the matching field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mJsonID")) {
                mJsonID = extras_.getString("mJsonID");
            }
            if (extras_.containsKey("mJson")) {
                // mJson travels as a Serializable extra and is cast back to MarketingDialog.
                mJson = ((MarketingDialog) extras_.getSerializable("mJson"));
            }
            if (extras_.containsKey("mImageUrl")) {
                mImageUrl = extras_.getString("mImageUrl");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, which leads to onViewChanged and
        // afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent refreshes the fields but does not fetch or rebuild the dialogs.
        injectExtras_();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Views are looked up before afterView runs, because afterView and setUI use both of them.
        mProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        mRootView = ((FrameLayout) hasViews.internalFindViewById(R.id.root_layout));
        afterView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected void fetchJson() {
        // Runs the parent's fetch, which calls MarketingDialogApiManager.loadJson, on a background
        // executor with no delay. Any Throwable is passed to the thread's default
        // uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MarketingDialogActivity_.super.fetchJson();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void setUI() {
        // Posted to the UI thread because onLoadingFinished calls setUI from the background fetch.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MarketingDialogActivity_.super.setUI();
            }
        }, 0L);
    }

    /**
     * Overloads accept a Context, a support Fragment or a platform Fragment, and each returns a
     * builder for this activity.
     */
    public static MarketingDialogActivity_ .IntentBuilder_ intent(Context context) {
        return new MarketingDialogActivity_ .IntentBuilder_(context);
    }

    public static MarketingDialogActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MarketingDialogActivity_ .IntentBuilder_(supportFragment);
    }

    public static MarketingDialogActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MarketingDialogActivity_ .IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<MarketingDialogActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MarketingDialogActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that a
            // result goes back to it.
            super(fragment.getActivity(), MarketingDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MarketingDialogActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result is routed to the support fragment first, then to the platform fragment,
            // then to an Activity context. A plain Context starts the activity without a result,
            // and requestCode is ignored.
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

        /**
         * Each setter stores an extra under the field's name and returns the builder for chaining.
         */
        public MarketingDialogActivity_ .IntentBuilder_ mImageUrl(String mImageUrl) {
            return super.extra("mImageUrl", mImageUrl);
        }

        public MarketingDialogActivity_ .IntentBuilder_ mJson(MarketingDialog mJson) {
            return super.extra("mJson", mJson);
        }

        public MarketingDialogActivity_ .IntentBuilder_ mJsonID(String mJsonID) {
            return super.extra("mJsonID", mJsonID);
        }

    }

}
