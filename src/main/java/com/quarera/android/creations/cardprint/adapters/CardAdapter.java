/*
 * Shows the templates of one category in a RecyclerView, one item per template, reading the
 * category's template list live on each call. Binding loads each thumbnail with Glide and tints
 * the item's loading spinner in the category color. A tap looks up the template at the holder's
 * current position and hands it to the listener. The adapter is also the touch listener of every
 * item, so a press shrinks the item slightly and a release or cancel restores it.
 */
package com.quarera.android.creations.cardprint.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarera.android.creations.cardprint.listeners.OnCardSelectedListener;
import com.quarera.android.widget.foreground.ForegroundImageView;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.CardTemplateCategory;
import com.quarera.pelredor.R;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements View.OnTouchListener {
	private CardTemplateCategory mCelebration;
	private OnCardSelectedListener mCallback;

	public CardAdapter(OnCardSelectedListener callback, CardTemplateCategory celebration) {
		mCelebration = celebration;
		mCallback = callback;
	}

	@Override
	public int getItemCount() {
		// The list is read straight from the category, not copied, so the count changes whenever
		// that list does and the adapter must be notified of such changes.
		return mCelebration.getTemplates().size();
	}

	@Override
	// Intercept touch Action to add a nice scale
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Down scales to 98% over 200 ms, and both up and cancel animate back to full
				// size, so an item is never left shrunk when a gesture is aborted.
				view.animate().scaleX(0.98f).scaleY(0.98f).setDuration(200).start();
				break;
			case MotionEvent.ACTION_UP:
				view.animate().scaleX(1).scaleY(1).setDuration(200).start();
				break;
			case MotionEvent.ACTION_CANCEL:
				view.animate().scaleX(1).scaleY(1).setDuration(200).start();
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the click listener set in
		// onCreateViewHolder still receives the tap.
		return false;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (holder != null) {
			CardTemplate cardTemplate = mCelebration.getTemplates().get(position);
			ProgressBar progressBar = holder.mCardPreviewLoader;
			// Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
			// so the category color must be in a form it accepts.
			progressBar
					.getIndeterminateDrawable()
					.setTint(Color.parseColor(mCelebration.getColor()));

			// Glide decodes the image at 700x500 and center-crops it to fill the preview.
			Glide.with(holder.mCardPreview.getContext())
                    .load(cardTemplate.getThumbUrl())
                    .apply( new RequestOptions().override(700,500).centerCrop() )
                    .into(holder.mCardPreview);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View layout = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.item_card_selection, viewGroup, false);

		final ViewHolder vh = new ViewHolder(layout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than captured at bind time, because a
				// recycled holder may show a different template by then.
				int position = vh.getAdapterPosition();
				CardTemplate card = mCelebration.getTemplates().get(position);
				mCallback.OnCardSelected(card);
			}
		});
		// One adapter instance serves as the touch listener for every item it creates.
		layout.setOnTouchListener(this);
		return vh;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private ForegroundImageView mCardPreview;
		private ProgressBar mCardPreviewLoader;

		public ViewHolder(View v) {
			super(v);
			mCardPreview = v.findViewById(R.id.card_preview);
			mCardPreviewLoader = v.findViewById(R.id.card_preview_loader);
		}
	}
}
