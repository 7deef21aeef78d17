/*
 * Subclass of SelectStoreListFragment that binds its views and moves three UI updates onto the
 * main thread using the AndroidAnnotations runtime. onCreate installs this fragment's own
 * notifier, registers the fragment with it and calls calledAfterInjection. onCreateView keeps the
 * inflated root, and onViewCreated fires the notifier so that onViewChanged fills the view fields
 * and then calls afterViews. onDestroyView clears those fields again, and each later view creation
 * repeats the lookup.
 */
package com.quarera.android.selectstore.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.widget.LoadingStoreListView;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pelredor.R;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectStoreListFragment_
    extends SelectStoreListFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;
    /**
     * Belongs to this instance; init_ can register with it only while onCreate has it installed as
     * the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SelectStoreListFragment_.FragmentBuilder_ builder() {
        return new SelectStoreListFragment_.FragmentBuilder_();
    }

    /**
     * registerOnViewChangedListener is static and adds to whichever notifier is current, so this
     * must run inside the swap in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        calledAfterInjection();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this fragment's notifier in place for init_ and super.onCreate only, then restores
        // the previous one so that later registrations elsewhere go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // A root view from the parent class takes precedence; fragment_storelist is inflated only
        // when the parent returns null, and it is not attached because the fragment host adds the
        // returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_storelist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views stops the fragment from keeping a destroyed
        // hierarchy; onViewChanged fills the fields again on the next view creation.
        contentView_ = null;
        mRecyclerView = null;
        mEmptyInitView = null;
        mEmptyNoPlayServicesInitView = null;
        mEmptyNoResultView = null;
        mLoadingStoreListView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before afterViews, which relies on them; a missing id leaves a
        // field null, and a view of another type fails the cast.
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        mEmptyInitView = hasViews.internalFindViewById(R.id.empty_init_play_services);
        mEmptyNoPlayServicesInitView = hasViews.internalFindViewById(R.id.empty_init_no_play_services);
        mEmptyNoResultView = hasViews.internalFindViewById(R.id.empty_no_result);
        mLoadingStoreListView = (LoadingStoreListView) hasViews.internalFindViewById(R.id.loading_store_list_view);
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent so that the root view exists when onViewChanged searches it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build returns this subclass rather than the plain parent, so view binding and main-thread
     * dispatch apply; the builder's argument bundle becomes the fragment arguments.
     */
    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<SelectStoreListFragment_.FragmentBuilder_, SelectStoreListFragment> {

        @Override
        public SelectStoreListFragment build() {
            SelectStoreListFragment_ fragment_ = new SelectStoreListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    protected void fadeInStoreList() {
        // Sends the parent's fadeInStoreList to the UI thread with zero delay, so callers on any
        // thread may call it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelectStoreListFragment_.super.fadeInStoreList();
            }
        }, 0L);
    }


    @Override
    void setNoResultView() {
        // Same main-thread handoff as fadeInStoreList, for the empty-result state.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelectStoreListFragment_.super.setNoResultView();
            }
        }, 0L);
    }

    @Override
    void setStores(final List<PrintStore> resultPrintStores) {
        // The list reference is captured for the later run, so the parent sees the list as it
        // stands when the task runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelectStoreListFragment_.super.setStores(resultPrintStores);
            }
        }, 0L);
    }
}
