/*
 * Shows up to five Google Photos albums as small thumbnails. datasetChanged replaces the whole
 * backing list and refreshes, while getItemCount caps the display at five, so extra albums stay in
 * the list but are never bound. A tap opens the Google Photos album screen from whichever activity
 * is current, tagged with the origin "preview".
 */
package com.quarera.android.homescreen.albums;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.googlephotos.GAlbumModel;
import com.quarera.android.googlephotos.GooglePhotosAlbumActivity;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.ImageView;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AlbumsPreviewAdapter extends RecyclerView.Adapter<AlbumsPreviewAdapter.ViewHolder> {

    private final ArrayList<GAlbumModel> dataset = new ArrayList<>();

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public final ArrayList<GAlbumModel> getDataset() {
        // Returns the live backing list, not a copy; changes made through it appear only after a
        // notify call.
        return this.dataset;
    }

    public final void datasetChanged(List<GAlbumModel> newDataset) {
        // Clearing and then calling addAll keeps the same list object, so references obtained from
        // getDataset stay valid.
        Intrinsics.checkNotNullParameter(newDataset, "newDataset");
        this.getDataset().clear();
        this.getDataset().addAll(newDataset);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // With 8 albums only 5 rows are shown; with 3, all 3 are shown.
        return Math.min(getDataset().size(), 5);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.getDataset().get(position);
        final GAlbumModel album = (GAlbumModel) item;
        // Thumbnails are requested square at the scaled 160 size, whatever the screen width.
        int thumbSize = ScreenSizeManager.getScaledSize(160.0f);
        String title = album.getTitle();
        TextView titleView = holder.itemView.findViewById(R.id.title);
        titleView.setText(ToolString.isBlank(title) ? "Untitled album" : title);
        ImageLoaderManager.loadSplashAlbumPhoto((ImageView) holder.itemView.findViewById(R.id.thumb_img), album, thumbSize, thumbSize);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // The activity is looked up when tapped, not when bound; if none is current the
                // tap does nothing.
                AbstractActivity activity = AbstractActivity.getCurrentActivity();
                if (activity != null) {
                    GooglePhotosAlbumActivity.Companion.start(activity, album, "preview");
                }

            }

        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_thumb_small, parent, false);
        return new ViewHolder(v);
    }
}
