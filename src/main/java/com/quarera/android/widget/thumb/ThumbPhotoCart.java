/*
 * Photo tile for the cart popup grid. It adds fixed padding and, after the base rendering, shows a
 * check mark when CartPopup reports the tagged photo as selected.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.quarera.android.tools.Utils;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.android.widget.CartPopup;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

/**
 * ThumbPhotoCart
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbPhotoCart extends ThumbView{

	/**
	 * The padding is computed once, when the class loads, and shared by every instance.
	 */
	static int padding = Utils.getScaledSize(.5f);

	private ImageView checkbox = (ImageView)findViewById(R.id.checkbox);

	/**
	 * @param gridView
	 */
	public ThumbPhotoCart(ThumbGridView<? extends Thumbable> gridView) {
		super(R.layout.thumb_photo_cart, gridView);

		setPadding(padding, padding, padding, padding);
	}

	/**
	 * @param checked
	 */
	public void setChecked(boolean checked){
		// GONE rather than INVISIBLE, so an unchecked mark takes no space in the layout.
		checkbox.setVisibility(checked ? View.VISIBLE : View.GONE);
	}

	@Override
	public void render(){
		super.render();

		// The tag is cast to Photo, so this tile expects Photo tags; the mark is set again on each
		// render, which keeps reused tiles in step with the popup's selection.
		setChecked(CartPopup.isSelected((Photo)getTag()));
	}
}
