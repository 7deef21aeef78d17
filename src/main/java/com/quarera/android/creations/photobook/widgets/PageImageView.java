/*
 * An image view for one photo slot with a pink selectable foreground. It tracks whether the slot
 * holds a photo: clear shows an add icon on the empty-slot background and marks it empty.
 */
package com.quarera.android.creations.photobook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.quarera.android.widget.ImageView;
import com.quarera.pelredor.R;

public class PageImageView extends ImageView {
	private boolean mIsEmpty = true;

	public PageImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setForeground(ContextCompat.getDrawable(context, R.drawable.selectable_item_pink));
	}

	public void clear() {
		setScaleType(ScaleType.CENTER_INSIDE);
		setImageResource(R.drawable.ic_add_circle);
		setBackgroundResource(R.drawable.pagebackground_emptyphoto);
		mIsEmpty = true;
	}

	public boolean isEmpty() {
		return mIsEmpty;
	}

	/**
	 * Passing false makes the background transparent. Passing true only sets the flag; clear
	 * restores the empty look.
	 */
	public void setIsEmpty(boolean empty) {
		mIsEmpty = empty;
		if (!mIsEmpty) {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
