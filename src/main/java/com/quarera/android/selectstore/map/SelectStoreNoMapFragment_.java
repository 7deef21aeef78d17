/*
 * Gives SelectStoreNoMapFragment the same view setup as the map fragment. It falls back to the
 * fragment_nomap layout when the superclass returns no view, and once the view exists it sends
 * clicks on the update_play_services view to the fragment's onClick.
 */
package com.quarera.android.selectstore.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarera.pelredor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectStoreNoMapFragment_
    extends SelectStoreNoMapFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static SelectStoreNoMapFragment_.FragmentBuilder_ builder() {
        return new SelectStoreNoMapFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ reaches it, then restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_nomap, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null until a new view is created.
        contentView_ = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_needed_for_map = hasViews.internalFindViewById(R.id.update_play_services);
        // A layout without this id simply gets no listener; no error is raised.
        if (view_needed_for_map!= null) {
            view_needed_for_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the clicked view to the fragment's own onClick handler.
                    SelectStoreNoMapFragment_.this.onClick(view);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, so onViewChanged can find the button.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<SelectStoreNoMapFragment_.FragmentBuilder_ , SelectStoreNoMapFragment>
    {

        @Override
        public SelectStoreNoMapFragment build() {
            // Arguments set on the builder are attached before the fragment is returned.
            SelectStoreNoMapFragment_ fragment_ = new SelectStoreNoMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
