/*
 * Lists every PageLayout from PageLayout.getLayouts() in a RecyclerView, drawing the selected one
 * with its selected drawable and the others with their unselected drawable. A tap records the new
 * selection, redraws every row and forwards the value to the LayoutsListener passed in by
 * LayoutsFragment.
 */
package com.quarera.android.creations.photobook.pagecreation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.widget.ImageView;
import com.quarera.pelredor.R;

import java.util.List;

public class LayoutsAdapter extends RecyclerView.Adapter<LayoutsAdapter.ViewHolder> {

    private List<PageLayout> mLayoutList;
    /**
     * Compared with each PageLayout id in onBindViewHolder to choose that row's drawable.
     */
    private int mSelectedLayoutId;
    /**
     * Final, so it keeps the listener it was built with even after the fragment clears its own
     * reference in onDetach.
     */
    private final LayoutsFragment.LayoutsListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.imageview_pagecreation_layoutitem);
        }
    }

    public LayoutsAdapter(final int selectedLayoutId, final LayoutsFragment.LayoutsListener listener) {
        mSelectedLayoutId = selectedLayoutId;
        mLayoutList = PageLayout.getLayouts();
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mLayoutList.size();
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        final PageLayout pageLayout = mLayoutList.get(position);

        if (pageLayout.getId() == mSelectedLayoutId) {
            holder.mImageView.setImageResource(pageLayout.getDrawableSelectedRes());
        } else {
            holder.mImageView.setImageResource(pageLayout.getDrawableUnselectedRes());
        }

        // A new listener is attached on each bind, and holder.getAdapterPosition() is read at
        // click time, so it gives the holder's current position rather than the one it had when
        // bound.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedLayoutId = holder.getAdapterPosition();
                // Rebinding every row lets the previously selected row switch back to its
                // unselected drawable.
                notifyDataSetChanged();

                onLayoutSelected(mSelectedLayoutId);
            }
        });
    }

    public void onLayoutSelected(final int layoutId) {

        if (mListener != null) {
            mListener.onLayoutSelected(layoutId);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_pagecreation_layout, parent, false);

        return new ViewHolder(view);
    }
}
