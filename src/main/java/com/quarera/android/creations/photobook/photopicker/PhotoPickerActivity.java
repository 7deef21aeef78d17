/*
 * Shows the device's photos in a single-column grid and returns the one the user taps to the
 * activity that launched it. A caller opens it with startPhotoPicker, which puts a width and
 * height into the intent; afterContentView reads them back and passes them to the adapter along
 * with the photo list. When the adapter reports a pick through photoPicked, the index is stored in
 * the shared PhotoPickerManager so the next launch scrolls back to it. The photo then goes back
 * under the ".photo" extra and the activity finishes.
 */
package com.quarera.android.creations.photobook.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.creations.photobook.ResultCodes;
import com.quarera.android.helpcenter.zendesk.ZendeskManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.ItemOffsetDecoration;
import com.quarera.android.ui.fastscroll.FastScroller;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class PhotoPickerActivity extends AbstractActivity implements PhotoPickerAdapter.PhotoPickedInterface {

	private FastScroller mFastScroller;
	private RecyclerView mRecyclerView;

	private void setUpActionBar() {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		setToolbarCustomText("Tap a photo", Color.WHITE);
	}

	/**
	 * Width and height travel as float extras, which afterContentView reads with a default of 0
	 * when absent.
	 */
	public static void startPhotoPicker(Activity activity, float width, float height) {
		Intent intent = new Intent(activity, PhotoPickerActivity.class);
		intent.putExtra("width", width);
		intent.putExtra("height", height);

		activity.startActivityForResult(intent, ResultCodes.PHOTO_PICKER_REQUEST_CODE);
	}

	@Override
	protected void afterContentView() {
		super.afterContentView();

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setTitle("Tap a photo");
		}

		mRecyclerView = findViewById(R.id.recyclerview_photopicker);

		// The photo list is loaded on this call, before the adapter is built.
		final List<Photo> devicePhotos = MediaManager.getDevicePhotos(null, null, "PhotoBook");

		Intent intent = getIntent();
		float width = intent.getFloatExtra("width", 0);
		float height = intent.getFloatExtra("height", 0);

		PhotoPickerAdapter photoPickerAdapter = new PhotoPickerAdapter(devicePhotos, getResources(), this, width, height);

		mRecyclerView.setAdapter(photoPickerAdapter);

		// A span count of 1 makes the grid a single column.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
		mRecyclerView.setLayoutManager(gridLayoutManager);

		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		ItemOffsetDecoration decoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
		mRecyclerView.addItemDecoration(decoration);

		// Restores the position of the last pick. The manager keeps it only in memory, so it is 0
		// after the process starts.
		mRecyclerView.scrollToPosition(PhotoPickerManager.get().getLastPosition());
		// Runs after the recycler view has its adapter and layout manager; false keeps a scroller
		// that is already bound.
		refreshFastScroller(false);

		// Runs after the title set above and turns title display off in favour of custom toolbar
		// text.
		setUpActionBar();
	}

	@Override protected boolean onOptionsItemSelected2(MenuItem item) {
		if (item.getItemId() == R.id.menu_help) {
			AppAnalytics.trackHelpTapped(AbstractActivity.getCurrentActivity().getLocalClassName());
			ZendeskManager.openHelpCenter(this);
			overridePendingTransition(R.anim.slide_up, R.anim.stay);
			return true;
		}

		return super.onOptionsItemSelected2(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The index is saved before finishing so the next picker opens at the same spot. Callers must
	 * check for PHOTO_PICKER_RESULT_OK, not the platform RESULT_OK.
	 */
	@Override public void photoPicked(Photo photo, int index) {
		PhotoPickerManager.get().setLastPosition(index);

		Intent intent = new Intent();
		intent.putExtra(".photo", photo);

		setResult(ResultCodes.PHOTO_PICKER_RESULT_OK, intent);
		finish();
	}

	/**
	 * If the scroller view is not in the layout, nothing is bound and mFastScroller stays null, so
	 * the next call looks it up again.
	 */
	public void refreshFastScroller(boolean recreate) {
		if (mFastScroller == null || recreate) {
			mFastScroller = findViewById(R.id.fast_scroller);
			if (mFastScroller != null) {
				mFastScroller.setRecyclerView(mRecyclerView);
				mFastScroller.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adapter callback that passes the code and the button callback straight to the dialog helper.
	 */
	@Override public void showResolutionWarning(int code, MaterialDialog.SingleButtonCallback photoResolution) {
		DialogManager.showActionResolutionWarningDialog(this, code, photoResolution);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_photo_picker;
	}

	@Override protected int getMenuLayoutId() {
		return R.menu.menu_activity_book_photopicker;
	}
}
