/*
 * Account tile that uses the thumb_account_view layout and a selector background, with all
 * rendering inherited from ThumbAccountBaseView.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;

import com.quarera.android.ui.ThumbGridView;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

/**
 * ThumbAccountView
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbAccountView extends ThumbAccountBaseView {

	/**
	 * @param accountsGridView
	 */
	public ThumbAccountView(ThumbGridView<? extends Thumbable> accountsGridView) {
		super(R.layout.thumb_account_view, accountsGridView);

		// The selector drawable can give the tile a different look in each view state.
		setBackgroundResource(R.drawable.thumb_account_view_selector);
	}
}
