/*
 * Edit text that records every TextWatcher added to it, so clearTextChangedListeners can detach
 * all of them in one call.
 */
package com.quarera.android.debugtools;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

public class ExtendedEditText extends AppCompatEditText {
	/**
	 * Created lazily on the first add and reset to null after a clear. A watcher added twice
	 * appears twice and gets one removal call per entry.
	 */
	private ArrayList<TextWatcher> mListeners = null;

	public ExtendedEditText(Context context) {
		super(context);
	}
	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (mListeners == null) {
			mListeners = new ArrayList<TextWatcher>();
		}
		mListeners.add(watcher);
		super.addTextChangedListener(watcher);
	}

	public void clearTextChangedListeners() {
		if (mListeners != null) {
			for (TextWatcher watcher : mListeners) {
				// Calls the base method directly, so this class's override does not change
				// mListeners while the loop runs over it.
				super.removeTextChangedListener(watcher);
			}
			mListeners.clear();
			mListeners = null;
		}
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (mListeners != null) {
			final int index = mListeners.indexOf(watcher);
			if (index >= 0) {
				mListeners.remove(index);
			}
		}
		// Forwarded to the base class even for a watcher never recorded here. Only the first
		// matching entry is dropped from the list.
		super.removeTextChangedListener(watcher);
	}
}
