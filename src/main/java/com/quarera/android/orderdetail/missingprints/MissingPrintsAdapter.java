/*
 * Shows a list of print items as images, each row inflated from item_missing_print with its
 * ImageView filled by ImageLoaderManager for that item.
 */
package com.quarera.android.orderdetail.missingprints;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.pelredor.R;

import java.util.List;

public class MissingPrintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Held by reference, so the row count follows the caller's list, and changes to that list only
	 * show after a notify call.
	 */
	private List<PrintItem> mPrintItems;

	public MissingPrintsAdapter(List<PrintItem> printItems) {
		mPrintItems = printItems;
	}

	@Override
	public int getItemCount() {
		return mPrintItems.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
		ViewHolder holder = (ViewHolder) viewHolder;
		ImageLoaderManager.loadOrderDetailMissingPrint(holder.mImageView, mPrintItems.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflated with attachToRoot false because the RecyclerView adds each row to itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_missing_print, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView mImageView;

		public ViewHolder(View view) {
			super(view);
			mImageView = view.findViewById(R.id.imageview);
		}
	}
}
