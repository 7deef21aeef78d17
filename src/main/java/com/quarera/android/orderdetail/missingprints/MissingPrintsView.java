/*
 * Compound LinearLayout that inflates view_missing_prints into itself. It exposes setters for its
 * two message texts, for the button's click handler and for the list's adapter and layout manager,
 * and it can hide the list and button together. Every constructor runs initView, so the child
 * references are set however the view is created.
 */
package com.quarera.android.orderdetail.missingprints;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.pelredor.R;

public class MissingPrintsView extends LinearLayout {
	TextView mMissingPrintsTextViewMain;
	TextView mMissingPrintsTextViewSecondary;
	RecyclerView mMissingPrintsRecyclerView;
	Button mMissingPrintsButton;

	public MissingPrintsView(Context context) {
		super(context);
		initView(context);
	}

	public MissingPrintsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MissingPrintsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children become this view's own and the
		// findViewById calls below can reach them.
		inflater.inflate(R.layout.view_missing_prints, this, true);
		mMissingPrintsTextViewMain = findViewById(R.id.missing_prints_textview_main);
		mMissingPrintsTextViewSecondary = findViewById(R.id.missing_prints_textview_secondary);
		mMissingPrintsRecyclerView = findViewById(R.id.missing_prints_recyclerview);
		mMissingPrintsButton = findViewById(R.id.missing_prints_button);
	}

	public void hideListAndButton() {
		// GONE rather than INVISIBLE, so neither view keeps its space in the layout.
		mMissingPrintsButton.setVisibility(GONE);
		mMissingPrintsRecyclerView.setVisibility(GONE);
	}

	public void setOnButtonClickListener(OnClickListener onClickListener) {
		mMissingPrintsButton.setOnClickListener(onClickListener);
	}

	public void setRecyclerView(MissingPrintsAdapter missingPrintsAdapter, LinearLayoutManager layoutManager) {
		// Replaces whatever adapter and layout manager the list had before.
		mMissingPrintsRecyclerView.setAdapter(missingPrintsAdapter);
		mMissingPrintsRecyclerView.setLayoutManager(layoutManager);
	}

	public void setTexts(String mainText, String secondaryText) {
		mMissingPrintsTextViewMain.setText(mainText);
		mMissingPrintsTextViewSecondary.setText(secondaryText);
	}
}
