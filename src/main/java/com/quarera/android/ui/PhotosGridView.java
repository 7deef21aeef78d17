/*
 * Base grid for photo thumbnails. Tapping a thumbnail toggles the photo in the cart, and the
 * "refresh_selection" event re-renders all thumbnails and headers. The view registers with the
 * default EventBus in its constructor, checks again on attach and unregisters on detach, so events
 * reach only live views. The adapter shares the base class's thumbables list and builds selectable
 * thumbnails with section headers.
 */
package com.quarera.android.ui;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.BitmapDrawable;
import com.quarera.android.widget.ImageView;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.thumb.ThumbPhotoSelect;
import com.quarera.android.widget.thumb.ThumbView;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class PhotosGridView extends ThumbGridView<Photo> implements View.OnClickListener {

	PhotosGridView(Context context, AttributeSet attrs, Object... parameters) {
		super(context, attrs, parameters);
		// Registering at construction lets the view receive events even before it is attached.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isRegistered check avoids registering twice when the constructor has already done
		// so.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// After detach no events arrive; the next attach registers again.
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Receives String events on the main thread; any string other than "refresh_selection" is
	 * ignored.
	 */
	public void onEventMainThread(String event) {
		if ("refresh_selection".equals(event))
			renderAll();
	}

	@Override
	public void onClick(View v) {
		// Only views tagged with a Photo act on a click.
		Photo photo = (Photo) v.getTag();
		if (photo != null) {
			ImageView thumb_img = v.findViewById(R.id.thumb_img);
			// Starts from the default print product and switches to the square default only when
			// the thumbnail holds a non-null bitmap that Utils.isSquare accepts, for example
			// 800×800.
			PrintProduct printProduct = PrintProductManager.getDefault(PrintProduct.TYPE.print);
			if (thumb_img.getDrawable() instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) thumb_img.getDrawable();
				Bitmap b = bd.getBitmap();
				if (b != null && Utils.isSquare(b.getWidth(), b.getHeight()))
					printProduct = PrintProductManager.getDefaultSquare();
			}
			Cart.togglePhoto(photo, printProduct);
		}
	}

	@Override
	protected int getRequestedThumbWidth() {
		return Utils.getMaxPhotoThumbnailSize();
	}

	public void renderAll() {
		// Grid rows are LinearLayouts tagged with an Object[]; every child of such a row is cast
		// to ThumbView, so rows must hold only ThumbViews.
		for (int idx = 0; idx < getRefreshableView().getChildCount(); idx++) {
			View child = getRefreshableView().getChildAt(idx);
			if (child instanceof LinearLayout && child.getTag() instanceof Object[]) {
				LinearLayout hor = (LinearLayout) child;
				for (int cnt = 0; cnt < hor.getChildCount(); cnt++) {
					ThumbView img = (ThumbView) hor.getChildAt(cnt);
					img.render();
				}
			}

		}

		// Headers are re-rendered too, but only when the adapter is a PhotoArrayAdapter.
		if (getRefreshableView().getAdapter() instanceof PhotoArrayAdapter)
			((PhotoArrayAdapter) getRefreshableView().getAdapter()).renderHeaders();
	}

	public void setSelectedPosition(int position) {
		getRefreshableView().setSelection(position);
	}

	protected class PhotoArrayAdapter extends SimpleAdapter<Photo> {

		PhotoArrayAdapter(List<Photo> thumbables) {
			super(PhotosGridView.this, thumbables);
		}

		@Override
		protected View createThumbView(int viewType) {
			ThumbPhotoSelect img = new ThumbPhotoSelect(thumbGridView);

			// Half a scaled unit of padding over a white background leaves a thin white gap
			// between neighbouring thumbnails.
			int padding = Utils.getScaledSize(0.5f);
			img.setPadding(padding, padding, padding, padding);
			img.setBackgroundColor(Color.WHITE);

			return img;
		}

		@Override
		protected boolean showHeaders() {
			return true;
		}
	}

	@Override
	protected Class<Photo> getThumbableClass() {
		return Photo.class;
	}

	@Override
	SimpleAdapter<Photo> createAdapter() {
		// Hands over the same thumbables list rather than a copy, so the adapter sees what the
		// grid loads.
		return new PhotoArrayAdapter(thumbables);
	}

	@Override
	protected String getNoDataText() {
		return getContext().getString(R.string.no_photo);
	}
}
