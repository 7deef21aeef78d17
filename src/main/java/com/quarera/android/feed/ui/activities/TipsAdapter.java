/*
 * Lists every tip publication in a RecyclerView with its title and description. The adapter keeps
 * its own list. showPublications replaces that list's contents with the given items and redraws
 * all rows. getPostIdAt maps a row position back to its post id.
 */
package com.quarera.android.feed.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.feed.api.FeedPublication;
import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.List;

public final class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.ViewHolder> {

    /**
     * A separate list, so later changes to the caller's list do not reach the adapter until
     * showPublications runs again.
     */
    private final ArrayList<FeedPublication> publications = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.publications.size();
    }

    /**
     * The index must be between 0 and count minus 1, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public final String getPostIdAt(final int index) {
        return this.publications.get(index).getId();
    }

    public final void showPublications(final List<? extends FeedPublication> publications) {
        this.publications.clear();
        this.publications.addAll(publications);
        // Every row is rebound because no diff is computed. An empty input clears the list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final FeedPublication posting = publications.get(position);

        ((TextView) holder.itemView.findViewById(R.id.tipsTitle)).setText(posting.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tipsText)).setText(posting.getDescription());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_tips, parent,
                false);

        return new ViewHolder(v);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
        }
    }
}
