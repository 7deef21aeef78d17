/*
 * Shows the device photos in a grid, marks those already in the collage, and flags any too small
 * to print at the requested size at 100 pixels per inch. Each tap goes back to the
 * PhotoPickedInterface host, which changes the collage, and then the whole grid is redrawn so the
 * check marks follow the collage. A low-resolution photo first goes through a warning dialog
 * unless the user has switched that warning off in shared preferences. Size limits in pixels are
 * worked out from the screen size and item margin when the adapter is built.
 */
package com.quarera.android.creations.collagio.photopicker;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.creations.collagio.Collage;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.widget.ImageView;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.enums.APP;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import timber.log.Timber;

/**
 * Adapter displaying the device photos that can be picked for a collage
 */

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEW_HEADER = 0;
    protected static final int VIEW_NORMAL = 1;
    protected List<Object> mObjects;
    protected List<Photo> mPhotos;

    /**
     * Screen width and height minus one item margin on each side.
     */
    protected int screenWidthInPixel;
    protected int heightInPixel;

    protected int minHeightInPixel;
    protected int maxHeightInPixel;
    protected int minWidthInPixel;

    private int doubleImageMarginInPixel;
    private float imageMarginInPixel;
    private Resources mResources;

    private PhotoPickedInterface mPhotoPickedInterface;
    private boolean mAllEnabled = true;
    /**
     * Print size from the picker's extras; with the default 0 no photo with non-negative
     * dimensions is flagged as too small.
     */
    private float mWidthInInches;
    private float mHeightInInches;
    private Collage mCollage;


    public PhotoPickerAdapter(List<Photo> photoList, Collage collage, Resources resources, PhotoPickedInterface photoPickedInterface,
                              float widthInInches, float heightInInches) {
        mPhotos = photoList;
        mWidthInInches = widthInInches;
        mHeightInInches = heightInInches;

        mPhotoPickedInterface = photoPickedInterface;
        mCollage = collage;

        mResources = resources;
        imageMarginInPixel = mResources.getDimension(R.dimen.item_offset);
        // Rounded up, so a 7.5 px offset gives a double margin of 15 px, and 8 px gives 16 px.
        doubleImageMarginInPixel = (int) Math.ceil(imageMarginInPixel * 2);


        Point screenSize = ScreenSizeManager.getScreenSize();


        screenWidthInPixel = screenSize.x - doubleImageMarginInPixel;
        heightInPixel = screenSize.y - doubleImageMarginInPixel;


        // For a 1080 x 1920 screen with 8 px offsets, the sides are 1064 and 1904, so the smallest
        // side is 1064.
        int smallestScreenSide = Math.min(screenWidthInPixel, heightInPixel);

        // Continuing that example: minimum height 354, maximum height 886, minimum width 212, all
        // from integer division.
        minHeightInPixel = (smallestScreenSide / 3);
        maxHeightInPixel = (smallestScreenSide * 5) / 6;    // 0.83 * screenSide
        minWidthInPixel = (smallestScreenSide / 5);

        // Stores the list again and asks the grid to redraw.
        recreateDataSet(photoList);
    }

    /**
     * Requires 100 pixels per printed inch: at 4 x 6 inches a photo needs at least 400 x 600, so a
     * 350 x 800 photo is too low because 400 > 350.
     */
    private boolean isResolutionTooLow(int resWidth, int resHeight) {
        return (mWidthInInches * 100.f) > resWidth || (mHeightInInches * 100.f) > resHeight;
    }

    public class PhotoView extends RecyclerView.ViewHolder {


        private ImageView mImageView;
        private View mThumbOverlay;
        private ImageView mThumbSelectedCheck;
        private View mThumbLowQuality;

        public PhotoView(View v) {
            super(v);

            mImageView = v.findViewById(R.id.photo_thumb);
            mThumbOverlay = v.findViewById(R.id.thumb_overlay);
            mThumbSelectedCheck = v.findViewById(R.id.thumb_selected_check);
            mThumbLowQuality = v.findViewById(R.id.thumb_low_quality);
        }


    }

    /**
     * The overlay and the check mark are shown or hidden together.
     */
    public void setChecked(PhotoView holder, boolean checked) {
        holder.mThumbOverlay.setVisibility(checked ? View.VISIBLE : View.GONE);
        holder.mThumbSelectedCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the largest version of the photo; a missing version or size throws
     * NullPointerException, which is logged and counted as not too low, so the photo can be picked
     * without a warning.
     */
    private boolean isResolutionTooLow(Photo photo) {
        try {
            PhotoVersion photoVersion = photo.getVersionMax();

            Integer iw = photoVersion.getWidth();
            Integer ih = photoVersion.getHeight();

            return isResolutionTooLow(iw, ih);
        } catch (NullPointerException e) {
            if (e.getMessage() != null) {
                Timber.e(e.getMessage());
            }
            return false;
        }
    }


    /**
     * The position is fixed when the row is bound; the photo is looked up again at click time.
     */
    public View.OnClickListener createOnClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Photo photo = mPhotos.get(position);
                if (photo != null) {
                    // A photo already in the collage is removed on tap; any other photo is added,
                    // either directly or after the warning.
                    if (mCollage.isSelected(photo)) {
                        mPhotoPickedInterface.onPhotoUnselected(photo, position);
                        notifyDataSetChanged();
                    } else {
                        // The warning is shown until the user chooses the neutral button, which
                        // turns it off for good.
                        boolean shouldShowResolutionWarning = SharedPreferencesManager.getBooleanProperty("should_show_low_quality_dialog", true);
                        if (isResolutionTooLow(photo) && shouldShowResolutionWarning) {
                            // The positive button selects this photo once; the neutral button also
                            // turns off future warnings; any other button does nothing.
                            MaterialDialog.SingleButtonCallback onClickListener = (dialog, which) -> {
                                    switch (which) {
                                        case POSITIVE:
                                            mPhotoPickedInterface.onPhotoSelected(photo, position);
                                            notifyDataSetChanged();
                                            break;
                                        case NEUTRAL:
                                            SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false);
                                            mPhotoPickedInterface.onPhotoSelected(photo, position);
                                            notifyDataSetChanged();
                                            break;
                                        default:
                                            break;
                                    }
                                };

                            // The host shows the dialog, because the adapter has no context of its
                            // own.
                            mPhotoPickedInterface.showResolutionWarning(R.string.dialog_resolution_selection_content, onClickListener);
                        } else {
                            mPhotoPickedInterface.onPhotoSelected(photo, position);
                            notifyDataSetChanged();
                        }

                    }
                }
            }
        };
    }


    @Override
    public int getItemCount() {
        return mPhotos.size();
    }


    /**
     * Loads the thumbnail, shows the check mark if the collage holds the photo, sets the
     * low-quality badge and attaches a click handler for this row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoView vh = (PhotoView) holder;
        Photo photo = mPhotos.get(position);
        // Square cells one third of the screen width, matching the grid's three columns.
        int uiWidth = ScreenSizeManager.getScreenSize().x / 3;
        int uiHeight = ScreenSizeManager.getScreenSize().x / 3;
        ImageLoaderManager.loadSplashGalleryPhoto(vh.mImageView, photo, uiWidth, uiHeight);

        boolean isSelected = mCollage.isSelected(photo);
        setChecked(vh, isSelected);
        // Removes any color filter left on a drawable, so a photo that is not selected is not
        // shown tinted.
        if (!isSelected && vh.mImageView.getDrawable() != null) {
            vh.mImageView.getDrawable().clearColorFilter();

        }
        if (photo != null) {
            // Local photos use the same test through isResolutionTooLow(photo); other photos test
            // inline, and if their size is missing they keep isResolutionOk as true and show no
            // badge.
            if (photo.getApp().equals(APP.LOCAL)) {
                vh.mThumbLowQuality.setVisibility(isResolutionTooLow(photo) ? View.VISIBLE : View.INVISIBLE);
            } else {
                boolean isResolutionOk = true;
                try {
                    PhotoVersion photoVersion = photo.getVersionMax();
                    Integer iw = photoVersion.getWidth();
                    Integer ih = photoVersion.getHeight();

                    isResolutionOk = !isResolutionTooLow(iw, ih);
                } catch (NullPointerException e) {
                    if (e.getMessage() != null) {
                        Timber.e(e.getMessage());
                    }
                }
                vh.mThumbLowQuality.setVisibility(!isResolutionOk ? View.VISIBLE : View.INVISIBLE);
            }
        }
        ((PhotoView) holder).itemView.setOnClickListener(createOnClickListener(vh.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collage_gallery_photo, parent, false);

        PhotoView h = new PhotoView(v);


        return h;
    }


    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void recreateDataSet(List<Photo> photosList) {
        mPhotos = photosList;

        // notification for the recyclerview
        notifyDataSetChanged();
    }


    /**
     * Implemented by the hosting activity, which changes the collage and shows the warning dialog
     * for the adapter.
     */
    public interface PhotoPickedInterface {
        void onPhotoSelected(Photo p, int position);

        void onPhotoUnselected(Photo p, int position);

        void showResolutionWarning(int contentId, MaterialDialog.SingleButtonCallback onClickListener);
    }
}
