/*
 * Lays out a RecyclerView the way LinearLayoutManager does, except that an
 * IndexOutOfBoundsException thrown during a layout pass is caught. The exception is logged through
 * Timber and recorded to Crashlytics as a non-fatal instead of crashing the app.
 */
package com.quarera.android.steve.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the layout pass stops where super threw; exceptions of any
        // other type still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e) {
            Timber.e("meet a IOOBE in RecyclerView");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
