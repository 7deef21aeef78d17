/*
 * Lets the user edit one photobook page: choose a layout, fill its image slots from the photo
 * picker, crop placed photos and set or delete a caption. Layout, caption and crop edits are
 * written to BookManager as soon as they happen. afterViews takes a snapshot of the page's images
 * (as clones), layout and caption; back navigation compares the page against that snapshot and
 * offers to keep the edits or put the snapshot back. The picker and crop screens are started for
 * result, and mSelectedIndex records which slot their returned photo or crop info applies to. On
 * destroy, page generation starts if BookManager reports the page's editing as done.
 */
package com.quarera.android.creations.photobook.pagecreation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.creations.photobook.BookAnalytics;
import com.quarera.android.creations.photobook.BookDialogManager;
import com.quarera.android.creations.photobook.ImageLoaderManager;
import com.quarera.android.creations.photobook.ResultCodes;
import com.quarera.android.creations.photobook.crop.CropActivity;
import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.android.creations.photobook.pagegeneration.GeneratePageService;
import com.quarera.android.creations.photobook.photopicker.PhotoPickerActivity;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.android.helpcenter.zendesk.ZendeskManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.tools.ScreenSizeManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PageCreationActivity extends AbstractActivity implements LayoutsFragment.LayoutsListener,
		PageFrameLayout.PageImageListener, CaptionFragment.CaptionListener {

	/**
	 * Page being edited, read from the intent extras before afterViews runs.
	 */
	int mPageIndex;

	/**
	 * Slot on the page that the next picker or crop result is applied to; set from the extras and
	 * changed by each tap on a slot.
	 */
	int mSelectedIndex;

	/**
	 * The three view fields are bound by the subclass just before it calls afterViews.
	 */
	PageFrameLayout mPageContent;

	ViewPager mViewPager;

	TabLayout mTabLayout;

	/**
	 * Snapshot of the page's images keyed by slot index, filled with clones by
	 * saveCurrentPageState and used by hasUserMadeChanges and restoreSavedPageState.
	 */
	private Map<Integer, BookImage> mOriginalSelectedBookImages;

	private int mOriginalLayoutId;

	private String mOriginalCaption;

	/**
	 * The editor opens only after write-storage permission is granted; it is started for result so
	 * the caller gets the page index back. If permission is denied, only a toast is shown.
	 */
	public static void startActivity(final Activity context, final int pageIndex, final int imageIndex) {
		PermissionsManager.askForPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				new PermissionsManager.OnPermissionResult() {
					@Override
					public void permissionGranted(List<String> permissions) {
						PageCreationActivity_.intent(context).mPageIndex(pageIndex).mSelectedIndex(imageIndex).startForResult(ResultCodes.PAGE_CREATION_REQUEST_CODE);
					}

					@Override
					public void permissionDenied(List<String> permissions) {
						ToastManager.toast(R.string.creation_permission_denied);
					}
				});
	}

	protected void afterViews() {
		// The result is set before any exit path runs, so the caller receives the page index as
		// the result code however the screen closes.
		setResult(mPageIndex);

		// A page opened on an empty slot goes straight to the picker, which is given that slot's
		// size in inches so it can match the frame.
		if (BookManager.isEmpty(mPageIndex, mSelectedIndex)) {
			final PointF imageSizeInInches = BookManager.getImageSizeInInches(mPageIndex, mSelectedIndex);
			final float width = imageSizeInInches.x;
			final float height = imageSizeInInches.y;

			PhotoPickerActivity.startPhotoPicker(this, width, height);

			timber.log.Timber.d("afterViews: " +
					"width : " + width + " " +
					"height : " + height
			);

			BookAnalytics.trackBookCreation("tapped_plus");
		} else {
			BookAnalytics.trackBookCreation("tapped_image");
		}

		final EditionAdapter adapter = new EditionAdapter(getSupportFragmentManager(), mPageIndex);
		mViewPager.setAdapter(adapter);
		mTabLayout.setupWithViewPager(mViewPager);

		// Only two tabs are expected, layout and caption; the layout tab starts with its selected
		// icon.
		TabLayout.Tab layoutTab = mTabLayout.getTabAt(0);
		layoutTab.setIcon(R.drawable.ic_layout_selected);

		TabLayout.Tab captionTab = mTabLayout.getTabAt(1);
		captionTab.setIcon(R.drawable.ic_caption);

		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		final Resources resources = getResources();

		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			final TabLayout.Tab tab = mTabLayout.getTabAt(i);
			final View tabView = adapter.setTabView(i, layoutInflater, resources);
			// The first custom tab view is marked selected to match the tab the pager shows first.
			if (i == 0) {
				tabView.setSelected(true);
			}
			tab.setCustomView(tabView);
		}

		mPageContent.setPageIndex(mPageIndex);
		mPageContent.setListener(this);
		// Reapplying the stored layout draws it in the frame; it also logs an event and writes the
		// same id back to BookManager.
		onLayoutSelected(BookManager.getLayoutId(mPageIndex));

		final Map<Integer, BookImage> selectedBookImages = BookManager.getSelectedBookImages(mPageIndex);

		Set<Integer> keySet = selectedBookImages.keySet();

		// Each stored image is put back into its own slot index, so gaps in the slot numbering
		// stay empty.
		for (Integer index : keySet) {
			BookImage bookImage = selectedBookImages.get(index);
			mPageContent.addBookImage(index, bookImage);
		}

		setUpActionBar();

		// The snapshot is taken last, after the layout id has been written back above, so that
		// value counts as the original.
		saveCurrentPageState();
	}

	private void setUpActionBar() {
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
	}

	/**
	 * Clones each selected image so later edits to the live BookImage objects can be told apart
	 * from the saved state.
	 */
	private void saveCurrentPageState() {
		mOriginalSelectedBookImages = new HashMap<>();
		final Map<Integer, BookImage> selectedBookImages = BookManager.getSelectedBookImages(mPageIndex);
		final Set<Integer> integers = selectedBookImages.keySet();
		for (Integer integer : integers) {
			final BookImage bookImage = selectedBookImages.get(integer);
			BookImage bookImageCopy = bookImage.clone();
			mOriginalSelectedBookImages.put(integer, bookImageCopy);
		}

		mOriginalLayoutId = BookManager.getLayoutId(mPageIndex);
		mOriginalCaption = BookManager.getCaption(mPageIndex);
	}

	/**
	 * Puts the snapshot back. Caption and layout come first. Slots absent from the snapshot are
	 * then removed, and every snapshot image is selected again. The removal scan runs only when
	 * the counts differ. Example: snapshot {0, 1} and current {0, 1, 2} removes slot 2, then
	 * reselects 0 and 1.
	 */
	private void restoreSavedPageState() {
		BookManager.setCaption(mPageIndex, mOriginalCaption);
		BookManager.setLayout(mPageIndex, mOriginalLayoutId);

		final Map<Integer, BookImage> selectedBookImages = BookManager.getSelectedBookImages(mPageIndex);

		List<Integer> toDelete = new ArrayList<>();
		if (mOriginalSelectedBookImages.size() != selectedBookImages.size()) {
			for (Integer index : selectedBookImages.keySet()) {
				if (!mOriginalSelectedBookImages.containsKey(index)) {
					toDelete.add(index);
				}
			}
		}

		for (Integer integer : toDelete) {
			BookManager.removeImage(mPageIndex, integer);
		}

		for (Integer index : mOriginalSelectedBookImages.keySet()) {
			BookImage bookImage = mOriginalSelectedBookImages.get(index);
			BookManager.select(mPageIndex, index, bookImage);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_page_creation;
	}

	@Override
	protected int getMenuLayoutId() {
		return R.menu.menu_activity_page_creation;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean onOptionsItemSelected2(final MenuItem item) {
		// Help and home return true here; save finishes and then still falls through to the
		// superclass handler.
		if (item.getItemId() == R.id.menu_help) {
			AppAnalytics.trackHelpTapped(getCurrentActivity().getLocalClassName());
			ZendeskManager.openHelpCenter(this);

			overridePendingTransition(R.anim.slide_up, R.anim.stay);
			return true;
		} else if (item.getItemId() == R.id.menu_save) {
			BookAnalytics.trackPageCreation("tapped_save_page");
			finish();
		} else if (item.getItemId() == android.R.id.home) {
			// Home goes through onBackPressed so the unsaved-changes check applies to it too.
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected2(item);
	}

	@Override
	public void onBackPressed() {
		boolean changesMade = hasUserMadeChanges();
		if (changesMade) {
			BookAnalytics.trackPageCreation("back_with_changes_dialog");
			// POSITIVE keeps the edits already stored in BookManager; NEGATIVE restores the
			// snapshot before finishing. Any other action leaves the activity open.
			BookDialogManager.showLeaveWithoutSavingDialog(this, (dialog, which) -> {
					switch (which) {
						case POSITIVE:
							//Save
							BookAnalytics.trackPageCreation("back_with_changes_save");
							finish();
							break;
						case NEGATIVE:
							//Leave without saving
							BookAnalytics.trackPageCreation("back_with_changes_leave");
							restoreSavedPageState();
							finish();
							break;
					}
				});
		} else {
			BookAnalytics.trackPageCreation("back_without_changes");
			finish();
		}
	}

	/**
	 * Checks caption, then layout, then image count, then each slot's image against its snapshot
	 * clone, and returns true at the first difference. The caption comparison calls equals on the
	 * snapshot value, so that value must not be null.
	 */
	private boolean hasUserMadeChanges() {
		//CAPTION
		timber.log.Timber.d("hasUserMadeChanges CAPTION : " + !mOriginalCaption.equals(BookManager.getCaption(mPageIndex)));
		if (!mOriginalCaption.equals(BookManager.getCaption(mPageIndex))) {
			return true;
		}

		//LAYOUT
		timber.log.Timber.d("hasUserMadeChanges LAYOUT : " + (mOriginalLayoutId != BookManager.getLayoutId(mPageIndex)));
		if (mOriginalLayoutId != BookManager.getLayoutId(mPageIndex)) {
			return true;
		}

		//DIFFERENT PICTURES COUNT
		final Map<Integer, BookImage> selectedBookImages = BookManager.getSelectedBookImages(mPageIndex);
		timber.log.Timber.d("hasUserMadeChanges DIFF PICS COUNT : " + (selectedBookImages.size() != mOriginalSelectedBookImages.size()));
		if (selectedBookImages.size() != mOriginalSelectedBookImages.size()) {
			return true;
		}

		//DIFFERENT PICTURES INDEX
		Set<Integer> keySet = selectedBookImages.keySet();
		for (Integer index : keySet) {
			final BookImage bookImage = selectedBookImages.get(index);
			final BookImage originalImage = mOriginalSelectedBookImages.get(index);

			timber.log.Timber.d("selectedBookImages INDEX " + index + " : " + !bookImage.equals(originalImage));
			if (!bookImage.equals(originalImage)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onLayoutSelected(final int layoutId) {
		// The frame is updated before BookManager, so the view and the stored layout change in the
		// same call.
		mPageContent.setPageLayout(layoutId);

		BookAnalytics.trackPageCreation("selected_layout_" + layoutId);

		BookManager.setLayout(mPageIndex, layoutId);
	}

	@Override
	public void onPageImageTapped(final int pageIndex, final int imageIndex, final boolean empty,
								  final float width, final float height) {
		// The slot is recorded before anything opens, so a later picker or crop result lands in
		// the tapped slot.
		mSelectedIndex = imageIndex;

		// An empty slot opens the picker at that slot's size; a filled slot shows a dialog
		// offering crop or change.
		if (empty) {
			PhotoPickerActivity.startPhotoPicker(this, width, height);
			timber.log.Timber.d("onPageImageTapped: " +
					"width : " + width + " " +
					"height : " + height
			);
			BookAnalytics.trackPageCreation("tapped_plus");
		} else {
			BookAnalytics.trackPageCreation("tapped_image");
			final BookImage bookImage = BookManager.getSelectedBookImage(pageIndex, imageIndex);
			showImageTappedDialog(width, height, bookImage);
		}
	}

	private void showImageTappedDialog(final float width, final float height, final BookImage bookImage) {
		final LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_pagecreation_image, null);

		final ImageView imageView = view.findViewById(R.id.imageview_pagecreation_popup);

		// The preview height is fixed and the width follows the slot's aspect ratio. Example: if
		// the scaled height is 360 px, a 5.5 by 8.5 slot gives (int)(360 * 5.5 / 8.5) = 232.
		int maxHeight = ScreenSizeManager.getScaledSize(180.0F);

		final int maxWidth = (int) (maxHeight * width / height);

		final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = maxWidth;

		ImageLoaderManager.loadDialogPhoto(imageView, bookImage, maxWidth, maxHeight);

		final View cropButton = view.findViewById(R.id.button_pagecreation_crop);
		final View changeButton = view.findViewById(R.id.button_pagecreation_change);

		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.customView(view, false);
		final MaterialDialog dialog = builder.build();

		cropButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slot is read again at click time, so crop works on whichever image is in
				// mSelectedIndex when the button is pressed.
				final BookImage selectedBookImage = BookManager.getSelectedBookImage(mPageIndex, mSelectedIndex);

				final Photo croppedPhoto = selectedBookImage.getPhoto();
				float[] cropInfos = selectedBookImage.getCropInfo();

				CropActivity.startActivity(PageCreationActivity.this, croppedPhoto, cropInfos, width, height);
				BookAnalytics.trackPageCreation("tapped_crop");

				dialog.dismiss();
			}
		});

		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPickerActivity.startPhotoPicker(PageCreationActivity.this, width, height);
				BookAnalytics.trackPageCreation("tapped_change");
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onPageCaptionTapped() {
		onEditCaptionButtonTapped();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == ResultCodes.PHOTO_PICKER_REQUEST_CODE) {
			if (resultCode == ResultCodes.PHOTO_PICKER_RESULT_OK) {
				Bundle extras = data.getExtras();
				// The picked photo arrives as a Serializable under ".photo" and is wrapped in a
				// new BookImage. A success result must come with extras.
				Photo photo = (Photo) extras.getSerializable(".photo");

				final BookImage bookImage = new BookImage(photo);

				mPageContent.addBookImage(mSelectedIndex, bookImage);

				BookAnalytics.trackPageCreation("picker_photo_picked");
			} else {
				BookAnalytics.trackPageCreation("picker_none_picked");
			}
		} else if (requestCode == ResultCodes.CROP_REQUEST_CODE) {
			if (resultCode == ResultCodes.CROP_RESULT_OK) {
				Bundle extras = data.getExtras();
				float[] cropInfos = extras.getFloatArray(".cropInfos");

				// Crop info is stored on the image that is already in the slot, then the frame is
				// redrawn to show the new crop.
				BookManager.getSelectedBookImage(mPageIndex, mSelectedIndex).setCropInfo(cropInfos);
				mPageContent.refreshImages();

				timber.log.Timber.d("onActivityResult: " +
								"cropInfos : " + cropInfos);

				BookAnalytics.trackPageCreation("saved_crop");
			} else {
				BookAnalytics.trackPageCreation("canceled_crop");
			}
		}
	}

	@Override
	public void onEditCaptionButtonTapped() {
		BookAnalytics.trackPageCreation("edit_caption");

		BookDialogManager.showAddCaptionDialog(this,
				BookManager.getCaption(mPageIndex),
				(dialog, which) -> {
						// Only POSITIVE saves; the text is stored as typed, and an empty field
						// gives an empty caption.
						if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
							TextInputEditText editText = dialog.getCustomView().findViewById(R.id.textinputedittext_captiondialog);
							final String caption = editText.getText().toString();

							BookAnalytics.trackPageCreation("save_caption_" + caption);
							BookManager.setCaption(mPageIndex, caption);

							mPageContent.refreshImages();
						}
					}
		);
	}

	@Override
	public void onDeleteCaptionButtonTapped() {
		BookAnalytics.trackPageCreation("tapped_delete_caption");

		BookDialogManager.showDeleteCaptionConfirmation(this,
				(dialog, which) -> {
						if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
							BookAnalytics.trackPageCreation("confirm_delete_caption");
							// Deleting stores an empty string rather than null.
							BookManager.setCaption(mPageIndex, "");
							mPageContent.refreshImages();
						}
					}
		);
	}

	@Override
	protected void onDestroy() {
		// This runs on every destroy, whichever way the activity closed.
		if (BookManager.isPageEditingDone(mPageIndex)) {
			GeneratePageService.startPageGeneration(this, mPageIndex);
		}
		super.onDestroy();
	}
}
