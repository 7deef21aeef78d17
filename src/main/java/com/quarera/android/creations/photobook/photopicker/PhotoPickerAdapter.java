package com.quarera.android.creations.photobook.photopicker;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.DateManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.fastscroll.FastScroller;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.enums.APP;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Turns a date-sorted photo list into a flat list of HeaderData entries and PhotoRow entries, one
 * header per day followed by that day's rows. Rows are sized so that each row fills the screen
 * width where possible. Each row holds at most 4 photos, matching the four image slots in
 * RowViewHolder.
 */
public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionTitleProvider {
    protected static final int VIEW_HEADER = 0;
    protected static final int VIEW_NORMAL = 1;
    protected List<Object> mObjects;
    protected List<Photo> mPhotos;
    protected int screenWidthInPixel;
    protected int heightInPixel;
    protected int minHeightInPixel;
    protected int maxHeightInPixel;
    protected int minWidthInPixel;
    private boolean mAllEnabled;
    private float mHeightInInches;
    private float mWidthInInches;
    private float imageMarginInPixel;
    private int doubleImageMarginInPixel;
    private Photo mSelectedPhoto;
    private PhotoPickedInterface mPhotoPickedInterface;
    private Resources mResources;
    private HashMap<Photo, Boolean> mAnimates;

    public PhotoPickerAdapter(List<Photo> photos, Resources resources, PhotoPickedInterface photoPickedInterface, float widthInInches, float heightInInches) {
        this.mAllEnabled = true;
        this.mPhotos = photos;
        this.mWidthInInches = widthInInches;
        this.mHeightInInches = heightInInches;
        this.mPhotoPickedInterface = photoPickedInterface;
        this.mResources = resources;

        // The margin is subtracted once per side from both screen dimensions. For example, a
        // 1080x1920 screen with a 4px item_offset gives double margin 8, width 1072 and height
        // 1912. The shorter side is 1072, so min height is 357, max height is 893 and min width is
        // 214.
        imageMarginInPixel = mResources.getDimension(R.dimen.item_offset);
        doubleImageMarginInPixel = (int) Math.ceil(2 * imageMarginInPixel);
        Point screenSizePixel = ScreenSizeManager.getScreenSize();
        screenWidthInPixel = screenSizePixel.x - doubleImageMarginInPixel;
        heightInPixel = screenSizePixel.y - doubleImageMarginInPixel;
        int shorterSideOfScreen = Math.min(screenWidthInPixel, heightInPixel);
        minHeightInPixel = shorterSideOfScreen / 3;
        maxHeightInPixel = shorterSideOfScreen * 5 / 6;
        minWidthInPixel = shorterSideOfScreen / 5;

        recreateDataSet(photos);

        mAnimates = new HashMap<>();
    }

    /**
     * Returns an empty list for no photos. Otherwise the list always starts with a header, so
     * index 0 of the data set is never a row.
     */
    private List<Object> computeHeadersInDataSet(List<Photo> photos) {
        if (photos.size() > 0) {
            Date lastDate = PhotoManager.getPhotoDate(photos.get(0));
            Date date;

            // Create data set with headers
            List<Object> dspArray = new ArrayList<>();
            dspArray.add(lastDate);
            // Photo 0 shares lastDate with the header added above, so it never creates a second
            // header.
            for (int i = 0; i < photos.size(); i++) {

                date = PhotoManager.getPhotoDate(photos.get(i));
                if (DateManager.isDifferentDay(lastDate, date)) {
                    dspArray.add(date);
                    lastDate = date;
                }


                dspArray.add(photos.get(i));
            }

            // Compute number of photos for each header
            int lastHeaderIndex = -1;
            int nbPhoto = 0;
            // The first pass left raw Date placeholders. This pass swaps each one for a HeaderData
            // holding the count of photos up to the next Date.
            for (int i = 0; i < dspArray.size(); i++) {
                if (dspArray.get(i) instanceof Date) {
                    if (lastHeaderIndex >= 0) {
                        Date d = (Date) dspArray.get(lastHeaderIndex);
                        dspArray.set(lastHeaderIndex, new HeaderData(d, nbPhoto));
                    }

                    lastHeaderIndex = i;
                    nbPhoto = 0;
                } else if (dspArray.get(i) instanceof Photo) {
                    nbPhoto++;

                }
            }

            // The last header has no following Date to trigger its swap, so it is closed here.
            if (lastHeaderIndex >= 0) {
                Date d = (Date) dspArray.get(lastHeaderIndex);
                dspArray.set(lastHeaderIndex, new HeaderData(d, nbPhoto));
            }


            return dspArray;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * @param photosToDispatch User's photos to dispatch
     * @return UI's rows to display
     */
    private PhotoRow computeRow(List<Object> photosToDispatch) {

        // Tries the widest layout first and falls back one photo at a time. Each multi-photo
        // builder returns null when its layout is rejected. The single-photo layout always returns
        // a row, so at least one photo is consumed per call.
        PhotoRow row;

        // in landscape the screen is more wide than tall so that we can more likely dispatch 4 photos on a row
        if (isLandscape() && photosToDispatch.size() >= 4) {
            row = get4PhotosPhotoRow(photosToDispatch);
            if (row != null) {
                return row;
            }
        }

        if (photosToDispatch.size() >= 3) {
            // Take the 3 first
            row = get3PhotosPhotoRow(photosToDispatch);
            if (row != null) {
                return row;
            }
        }

        if (photosToDispatch.size() >= 2) {
            // Take the 2 first
            row = get2PhotosPhotoRow(photosToDispatch);
            if (row != null) {
                return row;
            }
        }

        // Take the first and make sure it is not too tall
        row = get1PhotoPhotoRow(photosToDispatch);
        return row;

    }

    /**
     * Starts from the max height and then clamps. When more photos remain, the width is forced to
     * the full screen width while the height stays, so the box no longer matches the photo's
     * ratio.
     */
    private PhotoRow get1PhotoPhotoRow(List<Object> photosToDispatch) {
        PhotoRow row;
        int rowHeight = maxHeightInPixel;
        Object rowPhoto = photosToDispatch.get(0);
        PointF rowPhotoSize = getPhotoSize(photosToDispatch.get(0));
        int rowPhotoWidth = (int) (rowHeight * rowPhotoSize.x / rowPhotoSize.y);

        // The photo can't be wider than the screenWidthInPixel.
        // because we know there is only 1 photo in this row, the height can be cut to respect the width, to look flush with the screen edges.
        if (rowPhotoWidth > screenWidthInPixel) {
            rowPhotoWidth = screenWidthInPixel;
            rowHeight = (int) (rowPhotoWidth * rowPhotoSize.y / rowPhotoSize.x);
        }

        // if there are other photos left, or if one more photo can't be displayed on this row, fill the whole width
        if (photosToDispatch.size() > 1 || (rowPhotoWidth + minWidthInPixel) > screenWidthInPixel) {
            rowPhotoWidth = screenWidthInPixel;
        }

        // make sure that photos aren't too narrow
        if (rowPhotoWidth < minWidthInPixel) {
            // After widening to minWidthInPixel the height is clamped back into [min, max], so a
            // very tall photo is capped at max height.
            rowPhotoWidth = minWidthInPixel;
            rowHeight = (int) (rowPhotoWidth * rowPhotoSize.y / rowPhotoSize.x);
            rowHeight = Math.min(maxHeightInPixel, Math.max(rowHeight, minHeightInPixel));
        }
        // make sure that photos aren't too short
        if (rowHeight < minHeightInPixel) {
            rowHeight = minHeightInPixel;
            rowPhotoWidth = (int) (rowHeight * rowPhotoSize.x / rowPhotoSize.y);
            rowPhotoWidth = Math.min(screenWidthInPixel, Math.max(rowPhotoWidth, minWidthInPixel));
        }

        row = new PhotoRow(rowHeight);
        row.addPhoto(rowPhoto, rowPhotoWidth);
        return row;
    }

    /**
     * Height is chosen so the two widths at the photos' own ratios add up to the screen width. For
     * example, W=1072 with ratios 1.5 and 0.75 gives 1072/2.25 = 476. The first width is 714 and
     * the second gets the rest, 358.
     */
    private PhotoRow get2PhotosPhotoRow(List<Object> photosToDispatch) {

        PhotoRow row = null;

        PointF rowPhotoSize0 = getPhotoSize(photosToDispatch.get(0));
        PointF rowPhotoSize1 = getPhotoSize(photosToDispatch.get(1));

        // make sure there isn't a divide by 0
        if (rowPhotoSize0.y == 0 || rowPhotoSize1.y == 0) {
            return null;
        }

        float rowTotalWidth = screenWidthInPixel;
        // compute the height so that the 2 photos would be exactly the desired width. (pictures keep their ratio)
        int rowHeight = (int) (rowTotalWidth / ((rowPhotoSize0.x / rowPhotoSize0.y) + (rowPhotoSize1.x / rowPhotoSize1.y)));

        // if the height is not valid, do not try to use this type of row (the image would be too stretched)
        valid:
        {
            // Bounds are asymmetric: a height equal to maxHeightInPixel is accepted, but one equal
            // to minHeightInPixel is rejected. Widths equal to minWidthInPixel are also rejected.
            if (rowHeight > maxHeightInPixel || rowHeight <= minHeightInPixel) { // it's too tall or too short
                break valid;
            }

            Integer rowPhotoWidth0 = (int) (rowHeight * rowPhotoSize0.x / rowPhotoSize0.y);
            // The last photo takes the remainder rather than its own ratio, so int truncation
            // never leaves a gap and the row sums exactly to the screen width.
            Integer rowPhotoWidth1 = (int) (screenWidthInPixel - rowPhotoWidth0);
            // if one of them is too narrow, i can't use this configuration
            if (rowPhotoWidth0 <= this.minWidthInPixel || rowPhotoWidth1 <= this.minWidthInPixel) {
                break valid;
            }

            // otherwise there is enough width for the 2 photos, so use it
            row = new PhotoRow(rowHeight);
            row.addPhoto(photosToDispatch.get(0), rowPhotoWidth0);
            row.addPhoto(photosToDispatch.get(1), rowPhotoWidth1);
            return row;
        }
        // else there is a problem.
        // But if that's the last two, use it anyway
        if (photosToDispatch.size() == 2 && rowHeight > maxHeightInPixel) {
            rowHeight = maxHeightInPixel;
            Integer rowPhotoWidth0 = (int) (rowHeight * rowPhotoSize0.x / rowPhotoSize0.y);
            Integer rowPhotoWidth1 = (int) (rowHeight * rowPhotoSize1.x / rowPhotoSize1.y);
            // check that each one is wide enough
            if (rowPhotoWidth0 > this.minWidthInPixel && rowPhotoWidth1 > this.minWidthInPixel) {
                row = new PhotoRow(rowHeight);
                row.addPhoto(photosToDispatch.get(0), rowPhotoWidth0);
                row.addPhoto(photosToDispatch.get(1), rowPhotoWidth1);
                return row;
            }
        }

        return row;
    }

    /**
     * Same scheme as the two-photo row, with three ratios summed. The third width absorbs the
     * rounding remainder.
     */
    private PhotoRow get3PhotosPhotoRow(List<Object> photosToDispatch) {

        PhotoRow row = null;

        PointF rowPhotoSize0 = getPhotoSize(photosToDispatch.get(0));
        PointF rowPhotoSize1 = getPhotoSize(photosToDispatch.get(1));
        PointF rowPhotoSize2 = getPhotoSize(photosToDispatch.get(2));

        // make sure there isn't a divide by 0
        if (rowPhotoSize0.y == 0 || rowPhotoSize1.y == 0 || rowPhotoSize2.y == 0) {
            return null;
        }

        float rowTotalWidth = screenWidthInPixel;
        // compute the height so that the 3 photos would be exactly the desired width. (pictures keep their ratio)
        int rowHeight = (int) (rowTotalWidth / ((rowPhotoSize0.x / rowPhotoSize0.y) + (rowPhotoSize1.x / rowPhotoSize1.y) + (rowPhotoSize2.x / rowPhotoSize2.y)));

        // if the height is not valid, do not try to use this type of row (the image would be too stretched)
        valid:
        {
            if (rowHeight > maxHeightInPixel || rowHeight <= minHeightInPixel) { // it's too tall or too short
                break valid;
            }

            Integer rowPhotoWidth0 = (int) (rowHeight * rowPhotoSize0.x / rowPhotoSize0.y);
            Integer rowPhotoWidth1 = (int) (rowHeight * rowPhotoSize1.x / rowPhotoSize1.y);
            Integer rowPhotoWidth2 = (int) (rowTotalWidth - (rowPhotoWidth0 + rowPhotoWidth1));
            // check that each one is wide enough
            if (rowPhotoWidth0 <= this.minWidthInPixel || rowPhotoWidth1 <= this.minWidthInPixel || rowPhotoWidth2 <= this.minWidthInPixel) {
                break valid;
            }

            // otherwise there is enough width for the 3 photos, so use it
            row = new PhotoRow(rowHeight);
            row.addPhoto(photosToDispatch.get(0), rowPhotoWidth0);
            row.addPhoto(photosToDispatch.get(1), rowPhotoWidth1);
            row.addPhoto(photosToDispatch.get(2), rowPhotoWidth2);
            return row;
        }
        // else there is a problem.
        // But if that's the last three, use it anyway
        if (photosToDispatch.size() == 3 && rowHeight > maxHeightInPixel) {
            rowHeight = maxHeightInPixel;
            Integer rowPhotoWidth0 = (int) (rowHeight * rowPhotoSize0.x / rowPhotoSize0.y);
            Integer rowPhotoWidth1 = (int) (rowHeight * rowPhotoSize1.x / rowPhotoSize1.y);
            Integer rowPhotoWidth2 = (int) (rowHeight * rowPhotoSize2.x / rowPhotoSize2.y);
            // check that each one is wide enough
            if (rowPhotoWidth0 > this.minWidthInPixel && rowPhotoWidth1 > this.minWidthInPixel && rowPhotoWidth2 > this.minWidthInPixel) {
                row = new PhotoRow(rowHeight);
                row.addPhoto(photosToDispatch.get(0), rowPhotoWidth0);
                row.addPhoto(photosToDispatch.get(1), rowPhotoWidth1);
                row.addPhoto(photosToDispatch.get(2), rowPhotoWidth2);
                return row;
            }
        }

        return row;
    }

    /**
     * Only attempted in landscape, where a row is wide enough for four. The fourth width absorbs
     * the rounding remainder.
     */
    private PhotoRow get4PhotosPhotoRow(List<Object> photosToDispatch) {

        PhotoRow row = null;

        PointF rowPhotoSize0 = getPhotoSize(photosToDispatch.get(0));
        PointF rowPhotoSize1 = getPhotoSize(photosToDispatch.get(1));
        PointF rowPhotoSize2 = getPhotoSize(photosToDispatch.get(2));
        PointF rowPhotoSize3 = getPhotoSize(photosToDispatch.get(3));

        // make sure there isn't a divide by 0
        if (rowPhotoSize0.y == 0 || rowPhotoSize1.y == 0 || rowPhotoSize2.y == 0) {
            return null;
        }

        float rowTotalWidth = screenWidthInPixel;
        // compute the height so that the 4 photos would be exactly the desired width. (pictures keep their ratio)
        int rowHeight = (int) (rowTotalWidth / ((rowPhotoSize0.x / rowPhotoSize0.y) + (rowPhotoSize1.x / rowPhotoSize1.y) + (rowPhotoSize2.x / rowPhotoSize2.y) + (rowPhotoSize3.x / rowPhotoSize3.y)));

        // if the height is not valid, do not try to use this type of row (the image would be too stretched)
        valid:
        {
            if (rowHeight > maxHeightInPixel || rowHeight <= minHeightInPixel) { // it's too tall or too short
                break valid;
            }

            Integer rowPhotoWidth0 = (int) (rowHeight * rowPhotoSize0.x / rowPhotoSize0.y);
            Integer rowPhotoWidth1 = (int) (rowHeight * rowPhotoSize1.x / rowPhotoSize1.y);
            Integer rowPhotoWidth2 = (int) (rowHeight * rowPhotoSize2.x / rowPhotoSize2.y);
            Integer rowPhotoWidth3 = (int) (rowTotalWidth - (rowPhotoWidth0 + rowPhotoWidth1 + rowPhotoWidth2));
            // check that each one is wide enough
            if (rowPhotoWidth0 <= this.minWidthInPixel || rowPhotoWidth1 <= this.minWidthInPixel || rowPhotoWidth2 <= this.minWidthInPixel || rowPhotoWidth3 <= this.minWidthInPixel) {
                break valid;
            }

            // otherwise there is enough width for the 4 photos, so use it
            row = new PhotoRow(rowHeight);
            row.addPhoto(photosToDispatch.get(0), rowPhotoWidth0);
            row.addPhoto(photosToDispatch.get(1), rowPhotoWidth1);
            row.addPhoto(photosToDispatch.get(2), rowPhotoWidth2);
            row.addPhoto(photosToDispatch.get(3), rowPhotoWidth3);
            return row;
        }
        // else there is a problem.
        // But if that's the last four, use it anyway
        if (photosToDispatch.size() == 4 && rowHeight > maxHeightInPixel) {
            rowHeight = maxHeightInPixel;
            Integer rowPhotoWidth0 = (int) (rowHeight * rowPhotoSize0.x / rowPhotoSize0.y);
            Integer rowPhotoWidth1 = (int) (rowHeight * rowPhotoSize1.x / rowPhotoSize1.y);
            Integer rowPhotoWidth2 = (int) (rowHeight * rowPhotoSize2.x / rowPhotoSize2.y);
            Integer rowPhotoWidth3 = (int) (rowHeight * rowPhotoSize3.x / rowPhotoSize3.y);
            // check that each one is wide enough
            if (rowPhotoWidth0 > this.minWidthInPixel && rowPhotoWidth1 > this.minWidthInPixel && rowPhotoWidth2 > this.minWidthInPixel && rowPhotoWidth3 > this.minWidthInPixel) {
                row = new PhotoRow(rowHeight);
                row.addPhoto(photosToDispatch.get(0), rowPhotoWidth0);
                row.addPhoto(photosToDispatch.get(1), rowPhotoWidth1);
                row.addPhoto(photosToDispatch.get(2), rowPhotoWidth2);
                row.addPhoto(photosToDispatch.get(3), rowPhotoWidth3);
                return row;
            }
        }

        return row;
    }

    /**
     * For a List, the first element is used as the cover. A 90 or 270 rotation swaps in the stored
     * width, so layout uses the displayed orientation. Returns 1 when no MAX version is available.
     */
    protected static float getPhotoHeight(Object obj) {
        Photo p = null;
        if (obj instanceof Photo) {
            p = (Photo) obj;
        } else if (obj instanceof List<?>) {
            p = ((List<Photo>) obj).get(0);
        }
        if (p != null && p.getVersionMax() != null && p.getVersionMax().getHeight() != null) {
            int rotation = p.getRotation();
            if (rotation == 90 || rotation == 270) {
                return p.getVersionMax().getWidth() != null ? p.getVersionMax().getWidth() : 1;
            } else {
                return p.getVersionMax().getHeight();
            }
        }
        // this shouldn't happen
        return 1;
    }

    /**
     * Returns the MAX version's width/height, swapped when the photo is rotated by 90 or 270 degrees.
     */
    public static PointF getPhotoSize(Object obj) {
        return new PointF(getPhotoWidth(obj), getPhotoHeight(obj));
    }

    /**
     * Mirror of getPhotoHeight. A 90 or 270 rotation returns the stored height, and it returns 1
     * when no MAX version is available.
     */
    protected static float getPhotoWidth(Object obj) {
        Photo p = null;
        if (obj instanceof Photo) {
            p = (Photo) obj;
        } else if (obj instanceof List<?>) {
            p = ((List<Photo>) obj).get(0);
        }
        if (p != null && p.getVersionMax() != null && p.getVersionMax().getWidth() != null) {
            int rotation = p.getRotation();
            if (rotation == 90 || rotation == 270) {
                return p.getVersionMax().getHeight() != null ? p.getVersionMax().getHeight() : 1;
            } else {
                return p.getVersionMax().getWidth();
            }
        }
        // this shouldn't happen
        return 1;
    }

    // resolution warning
    private boolean isResolutionTooLow(int widthOnDpi, int heightOnDpi) {
        // Requires at least 100 pixels per inch of the print size on each side. For example, a 6x4
        // inch product needs at least 600x400 pixels.
        return (mWidthInInches * 100 > widthOnDpi) || (mHeightInInches * 100 > heightOnDpi);
    }

    /**
     * The overlay animates over 300ms only for the photo just selected through setSelectedPhoto.
     * The entry is removed afterwards, so later rebinds of the same photo jump straight to full
     * scale. The scale is reset to 1 first because recycled views keep their last scale.
     */
    private void scaleOverlay(PhotoView holder, Photo photo) {
        int duration = 0;
        if (mAnimates.get(photo) != null ? mAnimates.get(photo) : false) {
            duration = 300;
        }

        mAnimates.remove(photo);
        holder.mThumbOverlay.setScaleY(1);
        holder.mThumbOverlay.setScaleX(1);
        holder.mThumbOverlay.animate()
                .scaleX(10)
                .scaleY(10)
                .setDuration(duration)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * @param photosToDispatch photos to lay out, consumed by this call
     * @return UI's rows to display
     */
    protected List<PhotoRow> computeRows(List<Object> photosToDispatch) {
        // Prevent empty dataSet
        if (photosToDispatch.isEmpty()) {
            return new ArrayList<>();
        }

        List<PhotoRow> rows = new ArrayList<PhotoRow>();

        while (!photosToDispatch.isEmpty()) {
            PhotoRow row = computeRow(photosToDispatch);
            // PhotoRow.nbPhotos represents the number of photo that has been displayed for this row. So remove that many photo from the photosToDispatch list.
            for (int i = row.nbPhotos; i > 0; i--) {
                photosToDispatch.remove(i - 1);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Photos are collected between headers and laid out per day, so a row never mixes photos from
     * two days.
     */
    protected List<Object> computeRowsInDataSet(List<Object> dataSet) {
        List<Object> result = new ArrayList<>();
        List<Object> photos = new ArrayList<Object>();
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i) instanceof HeaderData) {
                if (!photos.isEmpty()) {
                    result.addAll(computeRows(photos));
                    photos.clear();
                }
                result.add(dataSet.get(i));
            } else if (dataSet.get(i) instanceof Photo) {
                photos.add((Photo) dataSet.get(i));
            } else if (dataSet.get(i) instanceof List<?>) {
                // If there is multiple photos in the object (album, or round robin) then the first photo in the list is the cover one for the square representation.
                photos.add((List<Photo>) dataSet.get(i));
            }
        }
        if (!photos.isEmpty()) {
            result.addAll(computeRows(photos));
            photos.clear();
        }

        return result;
    }

    /**
     * Headers must be computed before rows, because row building splits on HeaderData.
     */
    protected List<Object> createDataSet(List<Photo> photos) {
        List<Object> dsp = computeHeadersInDataSet(photos);
        return computeRowsInDataSet(dsp);
    }

    /**
     * The position is captured when the row is bound, not looked up at click time.
     */
    public View.OnClickListener createOnClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only photo slots carry a Photo tag. A click on anything else is ignored.
                if (!(v.getTag() instanceof Photo)) {
                    return;
                }

                final Photo photo = (Photo) v.getTag();
                if (photo != null) {

                    boolean shouldShowDialog = SharedPreferencesManager.getBooleanProperty("should_show_low_quality_dialog", true);
                    if (isResolutionTooLow(photo) && shouldShowDialog) {
                        MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                                // POSITIVE picks the photo. NEUTRAL also turns the warning off for
                                // later picks. Any other button closes the dialog without picking.
                                switch (which) {
                                    case POSITIVE:
                                        mPhotoPickedInterface.photoPicked(photo, position);
                                        break;
                                    case NEUTRAL:
                                        SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false);
                                        mPhotoPickedInterface.photoPicked(photo, position);
                                        break;
                                    default:
                                        break;
                                }
                            };

                        mPhotoPickedInterface.showResolutionWarning(R.string.dialog_resolution_selection_content, callback);
                    } else {
                        // Resolution ok or the user has clicked on "never show popup again"
                        mPhotoPickedInterface.photoPicked(photo, position);
                    }
                }

            }
        };
    }



    /**
     * Headers and rows carry a date. Anything else falls back to the previous position. This
     * recursion ends because index 0 of a non-empty data set is always a header.
     */
    public Date getElementDate(int position) {
        Object thisObject = mObjects.get(position);
        if (thisObject instanceof HeaderData) {
            return ((HeaderData) thisObject).getDate();
        } else if (thisObject instanceof PhotoRow) {
            PhotoRow thisRow = (PhotoRow) thisObject;
            if (thisRow.getRowData().get(0) instanceof Photo) {
                return PhotoManager.getPhotoDate((Photo) thisRow.getRowData().get(0));
            }
            else if (thisRow.getRowData().get(0) instanceof List<?>) {
                return PhotoManager.getPhotoDate(((List<Photo>) thisRow.getRowData().get(0)).get(0));
            }
        }

        // Fall back to the previous object
        return getElementDate(position - 1);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mObjects.get(position) instanceof HeaderData) {
            return VIEW_HEADER;
        }

        return VIEW_NORMAL;
    }

    @Override
    public String getSectionTitle(int position) {
        // Titles are shown per month and year even though headers are per day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

        Date date = getElementDate(position);

        return dateFormat.format(date);
    }

    public Photo getSelectedPhoto() {
        return mSelectedPhoto;
    }

    protected boolean isLandscape() {
        Configuration config = mResources.getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_NORMAL) {
            final PhotoRow row = (PhotoRow) mObjects.get(position);

            RowViewHolder rowViewHolder = (RowViewHolder) holder;
            // Can set OnClickListener here, because view are reusable
            rowViewHolder.itemView.setTag(row);

            // data
            List<Object> rowData = row.getRowData();
            List<Integer> rowDataWidth = row.getWidths();

            // Make sure all image are hidden by default and correctly displayed later
            List<PhotoView> images = rowViewHolder.mImages;
            // A recycled row may have shown more photos than this one. All four slots are hidden
            // first, and only the ones used are shown again below.
            for (PhotoView photoViewHolder : images) {
                photoViewHolder.itemView.setVisibility(View.GONE);
            }

            for (int childPosition = 0; childPosition < rowData.size(); childPosition++) {
                PhotoView childViewHolder = images.get(childPosition);

                // Only photo is supported, there is no albums or others object in the manager
                if (rowData.get(childPosition) instanceof Photo) {
                    Photo photo = (Photo) rowData.get(childPosition);

                    // Display image
                    childViewHolder.itemView.setVisibility(View.VISIBLE);

                    // The slot takes the row's computed width and height. The image is then loaded
                    // at that size minus the margin on both sides.
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(rowDataWidth.get(childPosition), row.height);
                    childViewHolder.itemView.setLayoutParams(layoutParams);

                    // Can set OnClickListener here, because view are reusable
                    childViewHolder.itemView.setTag(photo);

                    childViewHolder.mImageView.setVisibility(View.VISIBLE);

                    int targetWidth = rowDataWidth.get(childPosition) - doubleImageMarginInPixel;
                    int targetHeight = row.height - doubleImageMarginInPixel;

                    ImageLoaderManager.loadSplashGalleryPhoto(childViewHolder.mImageView, photo, targetWidth, targetHeight);

                    setChecked(rowViewHolder, photo.equals(mSelectedPhoto), childPosition, photo);

                    if (photo != null) {
                        // Local photos use the Photo-based check, where missing dimensions mean no
                        // warning. Other photos also show no warning when a missing version or
                        // dimension throws.
                        if (photo.getApp().equals(APP.LOCAL)) {
                            childViewHolder.mThumbLowQuality.setVisibility(isResolutionTooLow(photo) ? View.VISIBLE : View.INVISIBLE);
                        } else {
                            boolean imageResolutionOK = true;

                            try {
                                PhotoVersion version = photo.getVersionMax();
                                imageResolutionOK = !isResolutionTooLow(version.getWidth(), version.getHeight());
                            } catch (NullPointerException e) {
                                if (e.getMessage() != null) {
                                    Timber.e(e.getMessage());
                                }
                            }

                            childViewHolder.mThumbLowQuality.setVisibility(imageResolutionOK ? View.INVISIBLE : View.VISIBLE);
                        }
                    }

                    // Built again on every bind so the captured position matches the current
                    // adapter position.
                    childViewHolder.itemView.setOnClickListener(createOnClickListener(rowViewHolder.getAdapterPosition()));
                }
            }

        } else if (viewType == VIEW_HEADER) {
            HeaderData headerData = (HeaderData) mObjects.get(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.title.setText(headerData.getDayDateString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_header, parent, false);

            vh = new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photorow_picker, parent, false);

            vh = new RowViewHolder(v);
        }
        return vh;
    }

    /**
     * Replaces the whole display list and refreshes every item. The layout reads screen
     * orientation, so calling this again re-lays rows for a new orientation.
     */
    public void recreateDataSet(List<Photo> photos) {
        mPhotos = photos;
        mObjects = createDataSet(photos);
        notifyDataSetChanged();
    }

    /**
     * Overlay and check use INVISIBLE rather than GONE, so selecting a photo does not change the
     * slot's layout.
     */
    public void setChecked(RowViewHolder rowViewHolder, boolean selected, int viewPosition, Photo photo) {
        PhotoView holder = rowViewHolder.mImages.get(viewPosition);

        holder.mThumbOverlay.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.mSelectedCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        if (selected) {
            scaleOverlay(holder, photo);
        }

    }

    /**
     * The previously selected photo is marked not to animate and the new one to animate. Every
     * item is rebound, so only the new selection plays the scale animation.
     */
    public void setSelectedPhoto(Photo photo) {
        mAnimates.put(mSelectedPhoto, false);
        mAnimates.put(photo, true);
        mSelectedPhoto = photo;
        notifyDataSetChanged();
    }

    /**
     * Returns false, meaning no warning, when the version or a dimension is missing and the access
     * throws.
     */
    private boolean isResolutionTooLow(Photo photo) {
        try {
            PhotoVersion version = photo.getVersionMax();
            Integer photoWidth = version.getWidth();
            Integer photoHeight = version.getHeight();
            return isResolutionTooLow(photoWidth, photoHeight);
        } catch (NullPointerException e) {
            if (e.getMessage() != null) {
                Timber.e(e.getMessage());
            }
        }

        return false;
    }

    /**
     * Callbacks for a confirmed pick and for showing the low-resolution dialog. The dialog's
     * button result is passed back through the given callback.
     */
    public static interface PhotoPickedInterface {
        public void photoPicked(Photo photo, int viewPosition);
        public void showResolutionWarning(int resId, MaterialDialog.SingleButtonCallback callback);
    }

    /**
     * Header ViewHolder
     *
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView count;

        public HeaderViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
        }
    }

    /**
     * List a RowPhoto.
     * <p/>
     * - getHeight represents the normal height of a row.
     * - getPhotos represents the photos involved in the row in case there is an object showing more than 1 photo (for albums or round robin)
     * - getCoverPhotos represents the photos involved in the row, and only take the cover one for the objects who are representing more than 1 photo
     */
    public static class PhotoRow {
        /**
         * Contains photos at right size and albums cover
         */
        private List<Object> data;

        /**
         * Each photos at right size
         */
        private List<Integer> widths;

        /**
         * PhotoRow's height
         */
        private int height;

        /**
         * Number of photo in the row.
         */
        protected int nbPhotos;

        /**
         * @return PhotoRow's height in pixel
         */
        public int getHeight() {
            return height;
        }

        /**
         * @return cover photos in the current row
         */
        public List<Photo> getCoverPhotos() {
            List<Photo> covers = new ArrayList<>();

            for (Object obj : data) {
                if (obj instanceof Photo) {
                    covers.add((Photo) obj);
                } else if (obj instanceof List<?>) {
                    // For a multi-photo object only its first photo, the cover, is returned.
                    covers.add(((List<Photo>) obj).get(0));
                }
            }
            return covers;
        }

        public List<Photo> getPhotos() {
            List<Photo> photos = new ArrayList<>();

            for (Object obj : data) {
                if (obj instanceof Photo) {
                    photos.add((Photo) obj);
                } else if (obj instanceof List<?>) {
                    // Unlike getCoverPhotos, every photo of a multi-photo object is included.
                    photos.addAll((List<Photo>) obj);
                }
            }
            return photos;
        }

        public List<Object> getRowData() {
            return data;
        }

        public List<Integer> getWidths() {
            return widths;
        }

        protected PhotoRow(int h) {
            super();
            height = h;
            nbPhotos = 0;
            data = new ArrayList<>();
            widths = new ArrayList<>();
        }

        public void addPhoto(Object photo, int width) {
            data.add(photo);
            widths.add(width);
            nbPhotos++;
        }
    }

    /**
     * Exactly four slots, which is why a row never holds more than four photos.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        private List<PhotoView> mImages;

        public RowViewHolder(View v) {
            super(v);

            // Save every photo view in ViewHolder for group view recycling
            mImages = new ArrayList<>();
            mImages.add(new PhotoView(v.findViewById(R.id.img_1)));
            mImages.add(new PhotoView(v.findViewById(R.id.img_2)));
            mImages.add(new PhotoView(v.findViewById(R.id.img_3)));
            mImages.add(new PhotoView(v.findViewById(R.id.img_4)));
        }
    }

    public static class HeaderData {
        private Date mDate;
        private int mNbPhotos;

        public HeaderData(Date date, int nbPhotos) {
            mDate = date;
            mNbPhotos = nbPhotos;
        }

        public Date getDate() {
            return mDate;
        }

        /**
         * The year is shown only when the date falls in a different year from now, as decided by
         * DateManager.isDifferentYear.
         */
        public String getDayDateString() {
            SimpleDateFormat dateFormat;
            Date now = new Date();

            // Display header with :
            //  - "EEEE, d MMM yyyy" (By Day different year)
            //  - "EEEE, d MMM" (By Day this year)

            if (DateManager.isDifferentYear(mDate, now)) {
                // By Day different year
                dateFormat = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault());
            } else {
                // By Day this year
                dateFormat = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
            }

            return dateFormat.format(mDate);
        }

        public String getMonthDateString() {
            SimpleDateFormat dateFormat;
            Date now = new Date();

            // Display header with :
            //  - "MMMM yyyy" (By Month differents years)
            //  - "MMMM" (By Month this year)

            if (DateManager.isDifferentYear(mDate, now)) {
                // By Month different years
                dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            } else {
                // By Month this year
                dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
            }

            return dateFormat.format(mDate);
        }

        public int getNbPhotos() {
            return mNbPhotos;
        }

        public void setDate(Date date) {
            mDate = date;
        }
    }

    public class PhotoView extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private View mThumbOverlay;
        private View mSelectedCheck;
        private View mThumbLowQuality;

        public PhotoView(View v) {
            super(v);

            mImageView = v.findViewById(R.id.holder_photo);
            mThumbOverlay = v.findViewById(R.id.thumb_overlay);
            mSelectedCheck = v.findViewById(R.id.thumb_selected_check);
            mThumbLowQuality = v.findViewById(R.id.thumb_low_quality);

            // The overlay starts hidden. setChecked later switches it between VISIBLE and
            // INVISIBLE.
            mThumbOverlay.setVisibility(View.GONE);
        }
    }
}
