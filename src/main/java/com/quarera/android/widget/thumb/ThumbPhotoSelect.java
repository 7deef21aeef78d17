/*
 * Photo tile for selection grids. After the base rendering it shows a check mark when the Cart
 * reports the tagged photo as selected.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.quarera.android.tools.Cart;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

/**
 * ThumbPhotoSelect
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbPhotoSelect extends ThumbView{

	private ImageView checkbox = (ImageView)findViewById(R.id.checkbox);

	/**
	 * @param gridView
	 */
	public ThumbPhotoSelect(ThumbGridView<? extends Thumbable> gridView) {
		super(R.layout.thumb_photo_select, gridView);
	}

	/**
	 * @param checked
	 */
	public void setChecked(boolean checked){
		// GONE removes the mark from the layout when it is unchecked.
		checkbox.setVisibility(checked ? View.VISIBLE : View.GONE);
	}

	@Override
	public void render(){
		super.render();

		// The selection state comes from Cart on each render, so a recycled tile never keeps the
		// mark of the photo it showed before.
		setChecked(Cart.isSelected((Photo)getTag()));
	}
}
