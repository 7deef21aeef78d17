/*
 * Shows a short preview strip of at most five Google Photos suggestions, each a square thumbnail
 * with a title, and opens the tapped one in GooglePhotosSuggestionActivity. datasetChanged copies
 * the given list into the adapter's own list and redraws all items. Because of the count cap,
 * extra entries are kept in the list but never bound.
 */
package com.quarera.android.googlephotos.suggestions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.googlephotos.GSuggestionModel;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.ImageView;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionsPreviewAdapter extends RecyclerView.Adapter<SuggestionsPreviewAdapter.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The adapter owns this list, and only datasetChanged fills it. getDataset returns this same
     * list, so changes made through it are not reported to the RecyclerView.
     */
    private final ArrayList<GSuggestionModel> dataset = new ArrayList<>();

    public final void datasetChanged(List<GSuggestionModel> newDataset) {
        Intrinsics.checkNotNullParameter(newDataset, "newDataset");
        dataset.clear();
        dataset.addAll(newDataset);
        notifyDataSetChanged();
    }

    public final ArrayList<GSuggestionModel> getDataset() {
        return dataset;
    }

    public int getItemCount() {
        // With 8 suggestions the count is 5, so positions 0 to 4 are bound and the rest are not
        // shown. With 3 suggestions the count is 3.
        return Math.min(dataset.size(), 5);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object item = dataset.get(position);
        final GSuggestionModel suggestion = (GSuggestionModel) item;
        // Thumbnails are square, with both sides at the scaled value of 160.
        int scaledSize = ScreenSizeManager.getScaledSize(160.0f);
        String title = suggestion.getTitle();
        TextView textView = viewHolder.itemView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.title");
        if (ToolString.isBlank(title)) {
            title = "Untitled";
        }
        textView.setText(title);
        ImageLoaderManager.loadSplashSuggestionPhoto((ImageView) viewHolder.itemView.findViewById(R.id.thumb_img), suggestion, scaledSize, scaledSize);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The activity is looked up when the tap happens, not captured at bind time. If no
                // activity is current, the tap does nothing.
                AbstractActivity currentActivity = AbstractActivity.getCurrentActivity();
                if (currentActivity != null) {
                    GooglePhotosSuggestionActivity.Companion.start(currentActivity, suggestion, "preview");
                }
            }
        });
    }

    /**
     * Inflates the small thumbnail layout without attaching it, because RecyclerView attaches item
     * views itself.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album_thumb_small, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "v");
        return new ViewHolder(itemView);
    }
}
