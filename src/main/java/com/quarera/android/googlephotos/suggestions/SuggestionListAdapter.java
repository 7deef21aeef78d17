/*
 * Shows Google Photos suggestions as a grid of titled thumbnails and opens the tapped suggestion
 * in GooglePhotosSuggestionActivity. The adapter keeps its own list, filled from
 * GooglePhotosConnectManager.getSuggestions. refreshDataset reloads that list in place and redraws
 * every row. The constructor runs it once, so the list exists before the RecyclerView asks for a
 * count.
 */
package com.quarera.android.googlephotos.suggestions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.googlephotos.GSuggestionModel;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.widget.ImageView;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.ArrayList;

public class SuggestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is created on the first refresh and afterwards only cleared and refilled, so the
     * same instance is kept.
     */
    private ArrayList<GSuggestionModel> mDataset;
    private Activity mActivity = null;

    public SuggestionListAdapter(Activity activity) {
        this.mActivity = activity;
        refreshDataset();
    }

    public int getItemCount() {
        return mDataset.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        int screenWidth = ScreenSizeManager.getScreenSize().x;
        GSuggestionModel model = mDataset.get(position);
        // A null entry leaves the row's text and image as they were from any earlier bind, but the
        // click listener is still set.
        if (model != null) {
            String title = model.getTitle();
            if (ToolString.isBlank(title)) {
                title = "Untitled";
            }
            viewHolder.titleTextView.setText(title);
            viewHolder.titleTextView.setVisibility(View.VISIBLE);
            viewHolder.size.setVisibility(View.GONE);
            // The column count is how many cells of the scaled size 200 fit across the screen,
            // with a minimum of 2. The square thumbnail size is the screen width divided by that
            // count. On a 1080-wide screen with a scaled size of 300 this gives 1080/3 = 360. With
            // a scaled size of 600 the minimum of 2 applies, giving 540.
            int thumbSize = screenWidth / Math.max(2, screenWidth / ScreenSizeManager.getScaledSize(200.0f));
            ImageLoaderManager.loadSplashSuggestionPhoto(viewHolder.mImageView, model, thumbSize, thumbSize);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // A negative position means the row is no longer in the adapter, and a toast is
                // shown. A null model at a valid position does nothing.
                if (adapterPosition >= 0) {
                    GSuggestionModel clickedModel = SuggestionListAdapter.this.mDataset.get(adapterPosition);
                    if (clickedModel != null) {
                        GooglePhotosSuggestionActivity.start(SuggestionListAdapter.this.mActivity, clickedModel, "suggestionList");
                        return;
                    }
                    return;
                }
                ToastManager.toast("Error opening album");
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album_thumb, viewGroup, false));
    }

    /**
     * Clears and refills the list, then redraws every row with notifyDataSetChanged, since no
     * per-item changes are worked out.
     */
    public void refreshDataset() {
        ArrayList<GSuggestionModel> dataset = this.mDataset;
        if (dataset == null) {
            this.mDataset = new ArrayList<>();
        } else {
            dataset.clear();
        }
        this.mDataset.addAll(GooglePhotosConnectManager.getSuggestions());
        notifyDataSetChanged();
    }

    /**
     * Looks up the thumbnail, title and size views once per inflated row, so each bind reuses
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView size;
        public TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            this.mImageView = view.findViewById(R.id.thumb_img);
            this.titleTextView = view.findViewById(R.id.title);
            this.size = view.findViewById(R.id.size);
        }
    }
}
