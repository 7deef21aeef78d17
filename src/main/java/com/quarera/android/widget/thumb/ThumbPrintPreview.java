/*
 * Print preview tile on a white, horizontally centred background. For a Photo tag, render gets its
 * print product and crop from the Cart to set the thumbnail's print ratio. It then shows either a
 * failed-upload notice or the print size plus a quantity badge, and base rendering runs last.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.PreviewGridView;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

/**
 * ThumbPrintPreview
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbPrintPreview extends ThumbView{

	/** Padding in pixels. */
	final static int padding = Utils.getScaledSize(4.f);
	/** Thumb description height, scaled to pixels. */
	final static int descriptionHeight = Utils.getScaledSize(20.0f);

	PreviewGridView previewGridView;

	TextView size = findViewById(R.id.size);
	TextView quantity = findViewById(R.id.quantity);

	/**
	 * @param gridView
	 */
	public ThumbPrintPreview(ThumbGridView<? extends Thumbable> gridView) {
		super(R.layout.thumb_print_preview, gridView);

		setBackgroundColor(getResources().getColor(R.color.white));

		setGravity(Gravity.CENTER_HORIZONTAL);

		// The cast requires the grid to be a PreviewGridView; render then asks it for the order to
		// check failed uploads.
		previewGridView = (PreviewGridView)gridView;
	}

	@Override
	public void render(){
		if(getTag() instanceof Photo){
			Photo photo = (Photo)getTag();
			PrintProduct product = Cart.getPrintProduct(photo);

			float[] cropinfo = Cart.getCropInfo(photo, product);
			// The ratio and crop are applied before super.render sets the thumbnail, so the image
			// is loaded into the print's shape.
			thumb_img.setPrintRatio(product, cropinfo);

			// A failed photo hides the quantity and shows only the failure text in place of the
			// size.
			if(previewGridView.getPrintOrderMulti().isFailed(photo)){
				quantity.setVisibility(View.GONE);
				size.setText("Failed upload");
			} else{
				size.setText(product.getDisplaySize());

				int nb = Cart.getPrintQuantity(photo);
				// The badge appears only above one copy. For example, a quantity of 3 shows "×3",
				// and a quantity of 1 hides it.
				if(nb > 1){
					quantity.setVisibility(View.VISIBLE);
					quantity.setText("\u00D7" +  nb);
				} else{
					quantity.setVisibility(View.GONE);
				}
			}
		}

		super.render();
	}
}
