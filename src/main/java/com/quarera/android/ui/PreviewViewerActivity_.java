package com.quarera.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import com.quarera.pelredor.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of PreviewViewerActivity the way AndroidAnnotations generates it: reads the cache key
 * and start index extras, binds the pager stub and runs onDestroyTask on BackgroundExecutor.
 */
public final class PreviewViewerActivity_ extends PreviewViewerActivity implements HasViews, OnViewChangedListener {

    public static final String CACHE_KEY_EXTRA = "cacheKey";
    public static final String START_INDEX_EXTRA = "startIndex";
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
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CACHE_KEY_EXTRA)) {
                this.cacheKey = extras_.getString(CACHE_KEY_EXTRA);
            }
            if (extras_.containsKey(START_INDEX_EXTRA)) {
                this.startIndex = extras_.getInt(START_INDEX_EXTRA);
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
        this.viewerPagerStub = ((ViewStub) hasViews.internalFindViewById(R.id.viewer_pager_stub));
        afterViews();
    }

    @Override
    void onDestroyTask() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PreviewViewerActivity_.super.onDestroyTask();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PreviewViewerActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PreviewViewerActivity_.class);
        }

        public PreviewViewerActivity_.IntentBuilder_ cacheKey(String cacheKey) {
            return super.extra(CACHE_KEY_EXTRA, cacheKey);
        }

        public PreviewViewerActivity_.IntentBuilder_ startIndex(int startIndex) {
            return super.extra(START_INDEX_EXTRA, startIndex);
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
