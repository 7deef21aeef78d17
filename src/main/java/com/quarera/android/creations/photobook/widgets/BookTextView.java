/*
 * A single-line text view in the app's font whose text size can be fitted to its own height.
 * setSize sets the size to 60% of the view's pixel height. If the view has no height yet, it waits
 * for the first layout change.
 */
package com.quarera.android.creations.photobook.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.quarera.pelredor.R;

import timber.log.Timber;

public class BookTextView extends AppCompatTextView {

	public BookTextView(final Context context) {
		super(context);
		init();
	}

	public BookTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setLines(1);
		setTypeface(ResourcesCompat.getFont(getContext(), R.font.lanenar));
	}

	/**
	 * For example, a 50 px high view gets 30 px text. Each call made while the height is still 0
	 * adds its own one-shot listener.
	 */
	public void setSize() {
		final int height = getHeight();
		Timber.d("setSize: " + height);
		if (height == 0) {
			// Not laid out yet: size the text once the height is known
			addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// The listener removes itself first, so the size is set once rather than on
					// every later layout.
					removeOnLayoutChangeListener(this);

					int height = getHeight();
					Timber.d("onLayoutChange: " + height);

					setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.6f);
				}
			});
		}
		else {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.6f);
		}
	}
}
