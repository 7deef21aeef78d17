/*
 * RecyclerView adapter for a small banner of album thumbnails. datasetChanged replaces the
 * contents with the given albums sorted largest first and refreshes the list. Each bound row shows
 * the album title and a thumbnail, with a click listener that opens the album. Only the first five
 * albums of the sorted list are shown.
 */
package com.quarera.android.homescreen.photolist.bannerabtest.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.widget.ImageView;
import com.quarera.common.datamodel.Album;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AlbumsPreviewAdapter extends RecyclerView.Adapter<AlbumsPreviewAdapter.ViewHolder> {
	/**
	 * Rows read from this list; getDataset returns this same instance.
	 */
	private final ArrayList<Album> dataset = new ArrayList<>();

	public final void datasetChanged(List<Album> newDataset) {
		Intrinsics.checkNotNullParameter(newDataset, "newDataset");
		this.dataset.clear();
		// sortWith reorders the caller's list in place before the copy, so the caller sees the new
		// order too.
		CollectionsKt.sortWith(newDataset, AlbumSizeComparator.INSTANCE);
		this.dataset.addAll(newDataset);
		notifyDataSetChanged();
	}

	public final ArrayList<Album> getDataset() {
		return this.dataset;
	}

	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_thumb_small, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(v, "v");
		return new ViewHolder(v);
	}

	public void onBindViewHolder(ViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		Album album = this.dataset.get(position);
		Intrinsics.checkExpressionValueIsNotNull(album, "dataset[position]");
		// The thumbnail is a square, 160 scaled through ScreenSizeManager, used for both width and
		// height.
		int size = ScreenSizeManager.getScaledSize(160.0f);
		String title = album.getTitle();
		TextView titleView = holder.itemView.findViewById(R.id.title);
		Intrinsics.checkExpressionValueIsNotNull(titleView, "holder.itemView.title");
		// Titles that ToolString.isBlank rejects are replaced by the fixed text "Untitled album".
		titleView.setText(ToolString.isBlank(title) ? "Untitled album" : title);
		ImageLoaderManager.loadSplashAlbumPhoto((ImageView) holder.itemView.findViewById(R.id.thumb_img), album, size, size);
		// A fresh listener is attached on every bind, so a recycled row opens the album it now
		// shows.
		holder.itemView.setOnClickListener(new AlbumClickListener(album));
	}

	public int getItemCount() {
		// Caps the banner at five rows: with eight albums only the five largest appear, and with
		// three all three appear.
		return Math.min(this.dataset.size(), 5);
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
			Intrinsics.checkNotNullParameter(itemView, "itemView");
		}
	}
}
