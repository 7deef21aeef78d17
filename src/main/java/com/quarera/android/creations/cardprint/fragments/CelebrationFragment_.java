/*
 * Subclass that gives the fragment its layout, its arguments and its view binding. onCreate makes
 * its own notifier current while init_ registers this object and copies the category out of the
 * arguments, then puts the previous notifier back. After the view exists, the notifier calls
 * onViewChanged, which finds the list and runs calledAfterViewInjection. FragmentBuilder_ stores
 * the category in the arguments bundle that is read back here.
 */
package com.quarera.android.creations.cardprint.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.CardTemplateCategory;
import com.quarera.pelredor.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CelebrationFragment_
    extends CelebrationFragment
    implements HasViews, OnViewChangedListener
{

    public final static String M_CELEBRATION_ARG = "mCelebration";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one must be swapped
        // in first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the parent class supplies no view. The result is
            // kept so internalFindViewById can search it.
            contentView_ = inflater.inflate(R.layout.fragment_celebration, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both fields stops the destroyed view hierarchy from being reached through this
        // fragment. onViewChanged sets them again when a new view is created.
        contentView_ = null;
        mListViewCards = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because no view is held at
        // those times.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments or without this key, mCelebration keeps its current value, which is
        // null for a new instance.
        if (args!= null) {
            if (args.containsKey(M_CELEBRATION_ARG)) {
                mCelebration = (CardTemplateCategory) args.getSerializable(M_CELEBRATION_ARG);
            }
        }
    }

    public void onViewChanged(HasViews hasViews) {
        // Called from onViewCreated, so the list view exists here and the setup that depends on it
        // can run.
        mListViewCards = ((RecyclerView) hasViews.internalFindViewById(R.id.cards_list));
        calledAfterViewInjection();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CelebrationFragment_.FragmentBuilder_, CelebrationFragment>
    {


        /**
         * The declared type is the base class, but the instance built is this subclass, so the
         * lifecycle steps above apply to it.
         */
        public CelebrationFragment build() {
            CelebrationFragment_ fragment_ = new CelebrationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CelebrationFragment_.FragmentBuilder_ mCelebration(CardTemplateCategory mCelebration) {
            args.putSerializable(M_CELEBRATION_ARG, mCelebration);
            return this;
        }

    }

    // Always runs on the main thread; calls from other threads are posted to it.
    @Override
    void goToNextActivity(final CardTemplate card) {
        // On the main thread the activity starts at once. From any other thread the start is
        // queued on the main thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.goToNextActivity(card);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    CelebrationFragment_.super.goToNextActivity(card);
                }
            }, 0L);
        }
    }

}
