/*
 * Shows a RecyclerView timeline made of optional leading placeholder slots, day headers and photo
 * rows, and adds or removes photos in the shared cart when they are tapped. recreateDataSet fills
 * mObjects with rows from PhotoRowManager and, when albums are shown, puts one or two null
 * placeholders first. getItemViewType maps those placeholders to the albums, Google Photos connect
 * or file-permission views, and maps the extra trailing slot to a loader. Row binding sizes each
 * photo from the row's widths and height and shows its cart state. A tap may first show a
 * low-resolution warning; then togglePhotoInCart changes the cart and stores in mAnimates whether
 * that photo's overlay should animate on its next bind.
 */
package com.quarera.android.ui.adapters;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.googlephotos.printscore.PrintScoreAnalytics;
import com.quarera.android.googlephotos.printscore.PrintScoreManager;
import com.quarera.android.homescreen.HomeAnalytics;
import com.quarera.android.homescreen.albums.AlbumsPreviewLayout;
import com.quarera.android.photocenter.PhotoCenterAnalytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Displays a grid of images. The distribution of the image sizes is determined at runtime
 * according to the ratio between the different images, to use optimal display space.
 */
public class PhotoArrayRatioOneTapAdapter extends PhotoAbstractAdapter {

	/**
	 * View type ids returned by getItemViewType; headers use the literal 0 and photo rows use the
	 * literal 1, so none of these may take either value.
	 */
	private static final int VIEW_BANNER = 2;
	private static final int VIEW_LOADER = 3;
	private static final int VIEW_ALBUMS = 4;
	private static final int VIEW_CONNECT_TO_GOOGLE_PHOTOS = 5;
	private static final int VIEW_FILE_PERMISSION = 7;

	/**
	 * Margins of an item (in pixels) - Computed from the original dimension converted in pixels (based on the device density)
	 */

	private int doubleImageMarginInPixel;
	private int minWidthInPixel;
	private int maxHeightInPixel;
	private int minHeightInPixel;
	private int screenWidthInPixel;
	private PhotoSelectedListener mListener;
	/**
	 * When true, getItemCount reports one extra slot at the end, and getItemViewType binds that
	 * last position as the loader.
	 */
	private boolean mIsLoadingItems;
	private boolean showHeaders;
	private boolean mShowAlbums;
	private PermissionsManager.ShowPhotosPermissionListener mShowPhotosPermissionListener;

	/**
	 * Maps a photo to whether its selection overlay should animate on its next bind.
	 * togglePhotoInCart stores true when a photo is added, and scaleOverlay reads the entry and
	 * then removes it, so the animation plays once.
	 */
	private HashMap<Photo, Boolean> mAnimates;

	/**
	 * Constructor.
	 */
	public PhotoArrayRatioOneTapAdapter(final List<Photo> photos,
										final Context context,
										final PhotoAbstractAdapter.PhotoListSelectionInterface photoListSelectionInterface) {
		// Defaults to no albums and no permission listener, so no placeholder slots are added and
		// showPermission is always false.
		this(photos, context, photoListSelectionInterface, false);
	}

	public PhotoArrayRatioOneTapAdapter(final List<Photo> photos,
										final Context context,
										final PhotoAbstractAdapter.PhotoListSelectionInterface photoListSelectionInterface,
										final boolean showAlbums) {
		this(photos, context, photoListSelectionInterface, showAlbums, null);
	}

	/**
	 * recreateDataSet reads showHeaders and mShowAlbums, so both must be set before it is called
	 * at the end of this constructor.
	 */
	public PhotoArrayRatioOneTapAdapter(final List<Photo> photos,
										final Context context,
										final PhotoAbstractAdapter.PhotoListSelectionInterface photoListSelectionInterface,
										final boolean showAlbums,
										final PermissionsManager.ShowPhotosPermissionListener showPhotosPermissionListener) {
		super(photoListSelectionInterface);
		showHeaders = true;
		mShowPhotosPermissionListener = showPhotosPermissionListener;
		mShowAlbums = showAlbums;

		/**
		 * Computes the size of the image item margins in pixels, based on the device density
		 */
		this.doubleImageMarginInPixel = (int) Math.ceil(context.getResources().getDimension(R.dimen.item_offset) * 2);

		// The usable size is the screen minus the doubled item margin. For example, a 1080x1920
		// screen with an 8px doubled margin gives 1072 by 1912.
		Point screenSize = ScreenSizeManager.getScreenSize();
		int screenWidthInPixel = screenSize.x - this.doubleImageMarginInPixel;
		int screenHeightInPixel = screenSize.y - this.doubleImageMarginInPixel;

		Timber.d("PhotoArrayRatioAdapter: screenWidthInPixel : " + screenWidthInPixel);

		// The limits below come from the shorter side. With 1072 that gives a min width of 214, a
		// min height of 357 and a max height of 893 (1072*5/6, using integer division).
		int approximatedPosInPixel = Math.min(screenWidthInPixel, screenHeightInPixel);

		this.minWidthInPixel = approximatedPosInPixel / 5;
		this.minHeightInPixel = approximatedPosInPixel / 3;
		this.maxHeightInPixel = (approximatedPosInPixel * 5) / 6;
		// The local variable with the same name shadows the field, so the margin-adjusted width is
		// copied into the field here.
		this.screenWidthInPixel = screenWidthInPixel;

		recreateDataSet(photos);
		mAnimates = new HashMap<>();

	}


	/**
	 * Photo view holder for the array.
	 */
	public class PhotoView extends RecyclerView.ViewHolder {
		private ImageView mImageView;
		private View mThumbOverlay;
		private View mSelectedCheck;
		private View mThumbLowQuality;
		private TextView mPrintScoreView;

		/**
		 * Each photo slot is found inside the view passed in, so every row layout must contain all
		 * five ids.
		 */
		public PhotoView(View v) {
			super(v);

			mImageView = v.findViewById(R.id.photo_array_item_img);
			mThumbOverlay = v.findViewById(R.id.thumb_overlay);
			mSelectedCheck = v.findViewById(R.id.thumb_selected_check);
			mThumbLowQuality = v.findViewById(R.id.thumb_low_quality);
			mPrintScoreView = v.findViewById(R.id.thumb_print_score);
		}
	}

	/**
	 * Row view holder for the array.
	 */
	public class RowViewHolder extends RecyclerView.ViewHolder {
		private List<PhotoView> mImages;

		/**
		 * The row layout always has four photo slots. onBindViewHolder indexes them by position in
		 * the row data, so a row with more than four items would go past this list.
		 */
		public RowViewHolder(View v) {
			super(v);
			mImages = new ArrayList<>();

			mImages.add(new PhotoView(v.findViewById(R.id.img_1)));
			mImages.add(new PhotoView(v.findViewById(R.id.img_2)));
			mImages.add(new PhotoView(v.findViewById(R.id.img_3)));
			mImages.add(new PhotoView(v.findViewById(R.id.img_4)));

		}
	}

	/**
	 * Google Photos Connect banner
	 */
	public class GooglePhotosConnectViewHolder extends RecyclerView.ViewHolder {
		private View connectLayout;

		public GooglePhotosConnectViewHolder(final View view) {
			super(view);
			connectLayout = view.findViewById(R.id.connectLayout);
		}
	}

	public class LoaderViewHolder extends RecyclerView.ViewHolder {

		private View loader;
		private View overLimitCard;
		private View networkError;

		public LoaderViewHolder(View view) {
			super(view);
			loader = view.findViewById(R.id.albumLoader);
			overLimitCard = view.findViewById(R.id.overLimitCardView);
			networkError = view.findViewById(R.id.networkError);
		}

		/**
		 * The checks run in a fixed order. An over-quota state wins over a loading error, and the
		 * spinner shows only when neither flag is set.
		 */
		public void update() {
			if (GooglePhotosConnectManager.isOverQuotaLimit) {
				overLimitCard.setVisibility(View.VISIBLE);
				loader.setVisibility(View.GONE);
				networkError.setVisibility(View.GONE);
			} else if (GooglePhotosConnectManager.errorLoadingMedias) {
				overLimitCard.setVisibility(View.GONE);
				loader.setVisibility(View.GONE);
				networkError.setVisibility(View.VISIBLE);
			} else {
				overLimitCard.setVisibility(View.GONE);
				loader.setVisibility(View.VISIBLE);
				networkError.setVisibility(View.GONE);
			}
		}
	}

	public class AlbumsViewHolder extends RecyclerView.ViewHolder {

		public AlbumsViewHolder(View view) {
			super(view);
		}
	}


	/**
	 * Allow the user to reshow permissions to access photos
	 */
	public class FilePermissionViewHolder extends RecyclerView.ViewHolder {
		private View permissionLayout;

		public FilePermissionViewHolder(final View view) {
			super(view);
			permissionLayout = view.findViewById(R.id.storagePermissionLayout);

		}
	}


	@Override
	public int getItemViewType(final int position) {
		// Check whether the second slot is also a placeholder
		boolean hasConnect = GooglePhotosConnectManager.isConnected();
		// True when a second leading null exists while connected. recreateDataSet adds that second
		// null only when the permission view is needed, or when not connected.
		boolean offsetConnect = hasConnect && mObjects.size() > 1 && mObjects.get(1) == null;

		// Check if the albums view is displayed at this position
		if (mShowAlbums && position == (hasConnect && !offsetConnect ? 0 : 1)) {
			return VIEW_ALBUMS;
			// Check if we are displaying the file permission view
		} else if (mShowAlbums && position == 0 && offsetConnect) {
			return VIEW_FILE_PERMISSION;
		} else if (mShowAlbums && position == 0) {
			return VIEW_CONNECT_TO_GOOGLE_PHOTOS;
		} else if (position < mObjects.size() && mObjects.get(position) instanceof PhotoAbstractAdapter.HeaderData) {
			// Header view
			return 0;
		} else if (mIsLoadingItems && position == getItemCount() - 1) {
			// The loader slot is the extra position added by getItemCount while mIsLoadingItems is
			// true. Only a header in mObjects at that index would take precedence.
			return VIEW_LOADER;
		}

		// Photo row view
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder holder;

		// The type ids must match those from getItemViewType. Any unknown type falls through to a
		// photo row holder.
		if (viewType == 0) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_header, parent, false);
			holder = new PhotoAbstractAdapter.HeaderViewHolder(v);
		} else if (viewType == VIEW_LOADER) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_loader, parent, false);
			holder = new LoaderViewHolder(v);
		} else if (viewType == VIEW_ALBUMS) {
			// The albums view is built in code rather than inflated from a layout, so it gets no
			// parent layout params here.
			AlbumsPreviewLayout view = new AlbumsPreviewLayout(parent.getContext());
			holder = new AlbumsViewHolder(view);
		} else if (viewType == VIEW_CONNECT_TO_GOOGLE_PHOTOS) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_photos_connect, parent, false);
			holder = new GooglePhotosConnectViewHolder(v);
		} else if (viewType == VIEW_FILE_PERMISSION) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_permission, parent, false);
			holder = new FilePermissionViewHolder(v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photorow, parent, false);
			holder = new RowViewHolder(v);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		// The type is worked out again from the position, not read from the holder, so the casts
		// below depend on getItemViewType giving the same answer it gave at creation.
		int viewType = getItemViewType(position);
		if (viewType == 1) {
			final PhotoRow row = (PhotoRow) mObjects.get(position);
			RowViewHolder view = (RowViewHolder) holder;
			view.itemView.setTag(row);

			List<Object> rowData = row.getRowData();
			List<Integer> widths = row.getWidths();

			// Ensures that other views don't keep previously set values, by hiding them
			for (PhotoView photo : view.mImages) {
				photo.itemView.setVisibility(View.GONE);
			}

			// Data binding for each photo
			for (int i = 0; i < rowData.size(); i++) {
				PhotoView photoView = view.mImages.get(i);

				Object row1 = rowData.get(i);
				if (row1 instanceof Photo) {
					final Photo photo = (Photo) row1;


					// The print score badge appears only when the new features are enabled and the
					// photo has a high print score. It is hidden otherwise, so a recycled slot
					// does not keep the old badge.
					if (GooglePhotosConnectManager.hasAccessToNewFeatures() && PrintScoreManager.isHighPrintScore(photo)) {
						photoView.mPrintScoreView.setVisibility(View.VISIBLE);
					} else {
						photoView.mPrintScoreView.setVisibility(View.GONE);
					}

					photoView.itemView.setVisibility(View.VISIBLE);
					// The slot's outer size is the computed width and the row height. The image is
					// requested smaller by the doubled margin: for example, a width of 300 with an
					// 8px margin loads at 292.
					final TableRow.LayoutParams params = new TableRow.LayoutParams(widths.get(i), row.getHeight());
					photoView.itemView.setLayoutParams(params);
					photoView.itemView.setTag(photo);


					photoView.mImageView.setVisibility(View.VISIBLE);

					ImageLoaderManager.loadSplashGalleryPhoto(photoView.mImageView, photo, widths.get(i) - this.doubleImageMarginInPixel, row.getHeight() - this.doubleImageMarginInPixel);
					boolean containsPrint = Cart.INSTANCE.containsPrint(photo);
					setChecked(view, containsPrint, i, photo);

					// A photo that is not in the cart has any color filter removed from its
					// drawable, so the tint of a previously selected photo in a recycled slot does
					// not carry over.
					if (!containsPrint) {
						if (photoView.mImageView.getDrawable() != null) {
							photoView.mImageView.getDrawable().clearColorFilter();
						}
					}


					Point size = PhotoManager.getPhotoSize(photo);
					PrintProduct product = PrintProductManager.getBestFittedPrintProductForPhoto(photo);
					boolean isResolutionTooLow = product.isResolutionTooLow(size.x, size.y);
					// INVISIBLE rather than GONE keeps the badge's space in the layout whether or
					// not it is shown.
					photoView.mThumbLowQuality.setVisibility(isResolutionTooLow ? View.VISIBLE : View.INVISIBLE);

					// A new listener is created on each bind. It reads the photo from the view tag
					// set above, not from a captured variable.
					photoView.itemView.setOnClickListener(createOnClickListener());

				}
			}
		} else if (viewType == 0) {
			final PhotoAbstractAdapter.HeaderData header = (PhotoAbstractAdapter.HeaderData) mObjects.get(position);

			PhotoAbstractAdapter.HeaderViewHolder headerViewHolder = (PhotoAbstractAdapter.HeaderViewHolder) holder;
			headerViewHolder.title.setText(header.getDayDateString());

		} else if (viewType == VIEW_LOADER) {
			((LoaderViewHolder) holder).update();
		} else if (viewType == VIEW_CONNECT_TO_GOOGLE_PHOTOS) {
			if (!GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
				final View view = ((GooglePhotosConnectViewHolder) holder).itemView;
				// Without Google Photos access, the banner is collapsed to zero height and hidden,
				// but it keeps its position. The click listener is still attached below.
				view.getLayoutParams().height = 0;
				view.requestLayout();
				view.setVisibility(View.GONE);
			}
			((GooglePhotosConnectViewHolder) holder).connectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AbstractActivity activity = AbstractActivity.getCurrentActivity();
					if (activity != null) {
						HomeAnalytics.trackTapOnConnectFromList();
						GooglePhotosConnectManager.connect(activity);
					}

				}
			});


		} else if (viewType == VIEW_FILE_PERMISSION) {
			((FilePermissionViewHolder) holder).permissionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The permission listener is optional. With none set, a tap does nothing,
					// though showPermission already returns false in that case, so this view is
					// not created.
					if (mShowPhotosPermissionListener != null) {
						mShowPhotosPermissionListener.showPhotosPermission();
					}
				}
			});

		}

	}

	private void scaleOverlay(final PhotoView imageView, Photo photo) {
		int duration = 0;
		// The animation is 300ms only right after togglePhotoInCart has added the photo. Any other
		// bind of a checked photo snaps to the final scale with a duration of 0.
		if (mAnimates.get(photo) != null && mAnimates.get(photo)) {
			duration = 300;

		}
		mAnimates.remove(photo);
		// The scale is reset to 1 before animating to 10, so a recycled overlay always grows from
		// the same starting size.
		imageView.mThumbOverlay.setScaleY(1f);
		imageView.mThumbOverlay.setScaleX(1f);
		imageView.mThumbOverlay.animate()
				.scaleX(10f)
				.scaleY(10f)
				.setDuration(duration)
				.setInterpolator(new FastOutSlowInInterpolator())
				.start();
	}


	@Override
	public int getItemCount() {
		// The extra slot is the loader, shown while items are loading.
		final int bannerCount = mIsLoadingItems ? 1 : 0;
		return super.getItemCount() + bannerCount;
	}

	/**
	 * Creates the on click listener for the array grid.
	 */
	public View.OnClickListener createOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (view.getTag() instanceof Photo) {
					final Photo photo = (Photo) view.getTag();
					if (photo != null) {

						// Removing a photo never shows the warning. Adding one checks the
						// resolution against the best-fitting print product first, and also checks
						// the stored preference, which defaults to true.
						boolean hasPrint = Cart.INSTANCE.containsPrint(photo);
						if (!hasPrint) {
							boolean isNotBlocked = SharedPreferencesManager.getBooleanProperty("should_show_low_quality_dialog", true);

							Point size = PhotoManager.getPhotoSize(photo);
							PrintProduct product = PrintProductManager.getBestFittedPrintProductForPhoto(photo);
							boolean isResolutionTooLow = product.isResolutionTooLow(size.x, size.y);
							if (isResolutionTooLow && isNotBlocked) {
								final MaterialDialog.SingleButtonCallback listener = new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(final MaterialDialog dialog, final com.afollestad.materialdialogs.DialogAction which) {
										// Positive adds the photo. Neutral adds it and turns off
										// future warnings. Any other button leaves the cart
										// unchanged.
										switch (which) {
											case POSITIVE:
												togglePhotoOrLaunchCropScreen(photo, view);
												break;
											case NEUTRAL:
												// deactivate the dialog showing message
												SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false);
												togglePhotoOrLaunchCropScreen(photo, view);
												break;
											default:
												break;
										}
									}
								};
								mPhotoListSelectionInterface.showResolutionWarning(R.string.dialog_resolution_selection_content, listener);
							} else {

								togglePhotoOrLaunchCropScreen(photo, view);
							}
						} else {
							//If photo is already selected, we just need to toggle
							togglePhotoInCart(photo);
						}
					}
				}
			}
		};
	}

	/**
	 * The view argument is not used. This currently only toggles the photo.
	 */
	private void togglePhotoOrLaunchCropScreen(final Photo photo, final View view) {

		togglePhotoInCart(photo);


	}

	private void togglePhotoInCart(final Photo photo) {
		PrintProduct product = PrintProductManager.getBestFittedPrintProductForPhoto(photo);
		// The state before the toggle decides both the animation flag and whether the add-only
		// tracking and the listener below run. Removing a photo stores false and triggers nothing
		// else.
		boolean prevSelectedState = Cart.INSTANCE.containsPrint(photo);
		mAnimates.put(photo, !prevSelectedState);

		Cart.INSTANCE.togglePrint(photo, product);
		if (!prevSelectedState) {
			PhotoCenterAnalytics.trackPhotoSelected(photo, product);

			if (mListener != null) {
				mListener.onPhotoSelected(photo);
			}

			if (GooglePhotosConnectManager.hasAccessToNewFeatures() && GooglePhotosConnectManager.isConnected()) {
				AbstractActivity activity = AbstractActivity.getCurrentActivity();
				if (activity != null) {
					String name = activity.getLocalClassName();
					// The print score event is tagged with the current activity's class name. If
					// there is no current activity, it is skipped.
					PrintScoreAnalytics.trackPhotoSelected(PrintScoreManager.getPrintScore(photo), name);
				}
			}
		}


	}


	/**
	 * Returns the index of the first null placeholder, or -1 when albums are off and mObjects has
	 * no nulls.
	 */
	public int getBannerPosition() {
		for (int i = 0; i < mObjects.size(); i++) {
			if (mObjects.get(i) == null) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * Updates the dataset.
	 *
	 * @param photos The new data set content.
	 */
	@Override
	public void recreateDataSet(final List<?> photos) {

		// The existing list is cleared and reused rather than replaced.
		if (mObjects == null) {
			mObjects = new ArrayList<>();
		} else {
			mObjects.clear();
		}

		List<Object> rows = PhotoRowManager.computeDataSet(photos, showHeaders);

		// If the connect banner or the albums should be added,
		// we need to insert them at 0 and 1 position
		if (mShowAlbums) {
			// These nulls are the slots getItemViewType later reads as albums, connect or
			// permission views, so the count added here must follow the same connection and
			// permission rules.
			mObjects.add(null);

			// If the manager is not connected or the permission is missing, we add another dummy object
			if (!GooglePhotosConnectManager.isConnected() || showPermission()) {
				mObjects.add(null);
			}
		}
		mObjects.addAll(rows);

		notifyDataSetChanged();
	}

	/**
	 * Transforms the listener position to absolute view position.
	 *
	 * @param position The listener (cursor) position.
	 * @return The absolute view (data set object) index.
	 */
	@Override
	public int getIndexAtPosition(final int position) {
		// Counts one per photo for each PhotoRow and one for every other entry. For example, with
		// [null, header, row of 3, row of 2], position 3 gives 1+1+3=5.
		int count = 0;

		for (int i = 0; i < position; i++) {
			if (mObjects.get(i) instanceof PhotoRow) {
				count += ((PhotoRow) mObjects.get(i)).getWidths().size();
			} else {
				count++;
			}
		}

		return count;
	}

	/**
	 * Transforms the absolute view position to listener view position.
	 *
	 * @param index The absolute view position.
	 * @return The listener (cursor) index.
	 */
	@Override
	public int getPositionAtIndex(int index) {
		// This is the inverse walk. For example, index 2 on [null, header, row of 3] gives 1, then
		// 0, then -3, which returns position 2.
		for (int i = 0; i < mObjects.size(); i++) {
			if (mObjects.get(i) instanceof PhotoRow) {
				index -= ((PhotoRow) mObjects.get(i)).getWidths().size();
			} else {
				index--;
			}

			if (index < 0) {
				return i;
			}
		}

		// An index past the last photo falls back to position 0.
		return 0;
	}

	@Override
	public Date getElementDate(final int position) {
		final Object object = mObjects.get(position);

		if (object instanceof PhotoAbstractAdapter.HeaderData) {
			return ((PhotoAbstractAdapter.HeaderData) object).getDate();
		} else if (object instanceof PhotoRow) {
			// A row item is either a Photo or a List whose first element is a Photo. The row's
			// date is taken from the first photo in the row.
			if (((PhotoRow) object).getRowData().get(0) instanceof Photo) {
				return PhotoManager.getPhotoDate((Photo) ((PhotoRow) object).getRowData().get(0));
			} else if (((PhotoRow) object).getRowData().get(0) instanceof List) {
				return PhotoManager.getPhotoDate((Photo) ((List) ((PhotoRow) object).getRowData().get(0)).get(0));
			}
		}

		// Placeholders carry no date, so the lookup walks back to the nearest earlier header or
		// row, and gives null when there is none.
		return position > 0 ? getElementDate(position - 1) : null;
	}

	/**
	 * Sets an item as checked inside a view holder.
	 */
	public void setChecked(final RowViewHolder holder, final boolean checked, final int i, Photo photo) {
		// The index i must be a slot in this row, from 0 to 3.
		final PhotoView photoView = holder.mImages.get(i);

		photoView.mThumbOverlay.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		photoView.mSelectedCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		// Only a checked photo runs the overlay scale. An unchecked one just hides the overlay and
		// the check mark.
		if (checked) {
			scaleOverlay(photoView, photo);
		}
	}


	/**
	 * A photo rotated 90 or 270 degrees swaps width and height, so a 4000x3000 image turned 90
	 * reports a height of 4000. Missing size data returns 1, which keeps ratios finite. For a
	 * List, only its first photo is measured.
	 */
	protected static float getPhotoHeight(final Object item) {
		Photo photo = null;
		if (item instanceof Photo) {
			photo = (Photo) item;
		} else if (item instanceof List) {
			photo = (Photo) ((List) item).get(0);
		}

		if (photo == null || photo.getVersionMax() == null || photo.getVersionMax().getHeight() == null) {
			return 1f;
		}

		int rotation = photo.getRotation();
		if (rotation == 90 || rotation == 270) {
			return photo.getVersionMax().getWidth();
		}

		return photo.getVersionMax().getHeight();
	}

	/**
	 * This mirrors getPhotoHeight: a quarter-turn rotation returns the stored height, and missing
	 * data returns 1.
	 */
	protected static float getPhotoWidth(final Object item) {
		Photo photo = null;
		if (item instanceof Photo) {
			photo = (Photo) item;
		} else if (item instanceof List) {
			photo = (Photo) ((List) item).get(0);
		}

		if (photo == null || photo.getVersionMax() == null || photo.getVersionMax().getWidth() == null) {
			return 1f;
		}

		int rotation = photo.getRotation();
		if (rotation == 90 || rotation == 270) {
			return photo.getVersionMax().getHeight();
		}
		return photo.getVersionMax().getWidth();
	}

	public static PointF getPhotoSize(final Object item) {
		return new PointF(getPhotoWidth(item), getPhotoHeight(item));
	}

	/**
	 * This only sets the flag. The caller must notify the adapter, because getItemCount changes
	 * with it.
	 */
	public void setLoadingItems(boolean loadingItems) {
		mIsLoadingItems = loadingItems;
	}

	/**
	 * This takes effect at the next recreateDataSet, where it is passed to PhotoRowManager.
	 */
	public void hideHeaders() {
		showHeaders = false;
	}

	public void setPhotoSelectedListener(PhotoSelectedListener mListener) {
		this.mListener = mListener;
	}


	private boolean showPermission() {
		AbstractActivity activity = AbstractActivity.getCurrentActivity();
		// True only when there is a current activity, a permission listener has been given, and
		// READ_EXTERNAL_STORAGE is not granted.
		return activity != null && mShowPhotosPermissionListener != null && !PermissionsManager.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

	}

	/**
	 * Called by togglePhotoInCart only when a photo is added to the cart, not when it is removed.
	 */
	public interface PhotoSelectedListener {
		void onPhotoSelected(Photo photo);
	}

	public interface BannerClickListener {
		void onBannerClicked();
	}
}
