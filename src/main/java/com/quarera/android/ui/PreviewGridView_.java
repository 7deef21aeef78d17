package com.quarera.android.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.quarera.common.datamodel.PrintOrderMulti;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of PreviewGridView the way AndroidAnnotations generates it: setPrintOrderMulti runs at
 * once on the main thread and is posted there from any other thread. Layouts name this class;
 * code builds it with build().
 */
public final class PreviewGridView_ extends PreviewGridView implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PreviewGridView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PreviewGridView build(Context context, AttributeSet attrs) {
        PreviewGridView_ instance = new PreviewGridView_(context, attrs);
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
        return (T) findViewById(id);
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setPrintOrderMulti(final PrintOrderMulti printOrderMulti) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.setPrintOrderMulti(printOrderMulti);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    PreviewGridView_.super.setPrintOrderMulti(printOrderMulti);
                }
            }, 0L);
        }
    }
}
