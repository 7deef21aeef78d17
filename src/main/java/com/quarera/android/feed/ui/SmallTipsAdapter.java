/*
 * Shows a short preview of tip publications in a RecyclerView, at most three rows, each with its
 * title and description. Every tap goes to a single listener callback that carries no item data.
 */
package com.quarera.android.feed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.feed.api.FeedPublication;
import com.quarera.pelredor.R;

import java.util.List;

public final class SmallTipsAdapter extends RecyclerView.Adapter<SmallTipsAdapter.ViewHolder> {

    private final List<FeedPublication> publications;
    private final TipsClickedListener listener;

    public SmallTipsAdapter(final List<? extends FeedPublication> publications,
                            final TipsClickedListener listener) {
        // The wildcard list is cast so it can be stored; the adapter only reads from it and never
        // adds elements.
        this.publications = (List<FeedPublication>) publications;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: a list of 5 shows items 0 to 2, and a list of 2 shows both.
        // Bound positions therefore stay below this count.
        return Math.min(publications.size(), 3);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final FeedPublication publication = publications.get(position);

        ((TextView) holder.itemView.findViewById(R.id.tipsTitle)).setText(publication.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tipsText)).setText(publication.getDescription());
        // The read button and the whole row call the same callback without a position, so the
        // receiver cannot tell which tip was tapped.
        holder.itemView.findViewById(R.id.readButton).setOnClickListener(view -> listener.onTipClicked());
        holder.itemView.setOnClickListener(view -> listener.onTipClicked());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_tips_small,
                parent, false);

        return new ViewHolder(v);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
        }
    }

    public interface TipsClickedListener {

        void onTipClicked();
    }
}
