package com.quarera.android.feed.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.feed.api.FeedComment;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.pelredor.R;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up here.
     */
    private final ArrayList<FeedComment> comments;

    /**
     * Constructor that initializes the adapter with a list of comments.
     *
     * @param comments the list of comments to be displayed
     */
    public CommentAdapter(@NotNull ArrayList<FeedComment> comments) {
        this.comments = comments;
    }

    public int getItemCount() {
        return this.comments.size();
    }

    /**
     * Binds the data of a comment to the views in the ViewHolder.
     *
     * @param holder   the ViewHolder that should be updated to represent the contents of the item at the given position
     * @param position the position of the item within the adapter's data set
     */
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        // Position must lie within the list's bounds, or get throws.
        FeedComment item = this.comments.get(position);
        String profileUrl = item.getUserProfileUrl();
        // A null or blank profile URL skips the image load, so the avatar view is cleared for
        // this item.
        if (profileUrl != null && !StringsKt.isBlank(profileUrl)) {
            View itemView = holder.itemView;
            ImageView imageView = itemView.findViewById(R.id.commentImage);
            ImageLoaderManager.loadUrlImageRound(imageView, item.getUserProfileUrl());
        } else {
            ImageView imageView = holder.itemView.findViewById(R.id.commentImage);
            imageView.setImageDrawable(null);
        }

        View itemView = holder.itemView;
        TextView titleView = itemView.findViewById(R.id.commentTitle);
        String username = item.getUsername();
        titleView.setText(username);
        itemView = holder.itemView;
        TextView textView = itemView.findViewById(R.id.commentText);
        String text = item.getText();
        textView.setText(text);
    }

    /**
     * Creates a new ViewHolder by inflating the comment item layout.
     *
     * @param parent   the parent ViewGroup into which the new view will be added after it is bound to an adapter position
     * @param viewType the view type of the new view
     * @return a new CommentAdapter.ViewHolder that holds the inflated comment view
     */
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Parent is passed so the row gets its layout params, but attachToRoot is false because
        // the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false);
        return new ViewHolder(view);
    }

    /**
     * ViewHolder is a static inner class that holds the views for each list item.
     * It extends RecyclerView.ViewHolder and its constructor takes a View as parameter.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
