/*
 * Debounces autocomplete filtering. Each text change cancels any pending filter message and
 * schedules a new one after mAutoCompleteDelay milliseconds, 400 by default, so only the last
 * change in a burst reaches the superclass filter. If a ProgressBar is set, it is shown when
 * filtering is scheduled and hidden when the filter completes.
 */
package com.quarera.android.checkout.places;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

	private static final int    DEFAULT_AUTOCOMPLETE_DELAY = 400;
	private static final int    MESSAGE_TEXT_CHANGED       = 100;
	private       int           mAutoCompleteDelay         = DEFAULT_AUTOCOMPLETE_DELAY;
	private       ProgressBar   mLoadingIndicator;
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Calls the superclass method directly so it does not reschedule itself;
			// obtainMessage(what, obj) leaves arg1 at 0, so keyCode is 0.
			DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};

	public DelayAutoCompleteTextView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void onFilterComplete(int count) {
		if (mLoadingIndicator != null) {
			mLoadingIndicator.setVisibility(View.GONE);
		}
		super.onFilterComplete(count);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		if (mLoadingIndicator != null) {
			mLoadingIndicator.setVisibility(View.VISIBLE);
		}
		// If "a" and then "ab" are typed within 400 ms, the pending "a" message is removed and
		// only "ab" is filtered.
		mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
	}

	public void setAutoCompleteDelay(final int timeInMillis) {
		mAutoCompleteDelay = timeInMillis;
	}

	public void setLoadingIndicator(final ProgressBar progressBar) {
		mLoadingIndicator = progressBar;
	}
}
