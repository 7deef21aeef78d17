/*
 * Shows a set of photos as a date-grouped, justified grid in a RecyclerView and lets the user pick
 * up to a fixed number of them. The photos are first split into day sections, each led by a
 * HeaderData that holds the date and photo count. Each section's photos are then packed greedily
 * into rows of one to four (four only in landscape). The row heights stay within bounds derived
 * from the screen size, and most rows fill the screen width. The flat list of headers and rows in
 * mObjects drives the item count, the view types and binding. Taps add to or remove from an
 * ordered selection list, sometimes after a resolution warning, and the listener is told the whole
 * selection after each change.
 */
package com.quarera.android.creations.printbooks;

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
import com.quarera.android.tools.ToastManager;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MultiPhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionTitleProvider {
    /**
     * View type for PhotoRow items; getItemViewType returns it for any item that is not a
     * HeaderData.
     */
    protected static final int VIEW_NORMAL = 1;
    /**
     * View type for HeaderData items, which mark the start of a day section.
     */
    protected static final int VIEW_HEADER = 0;
    protected List<Photo> mPhotos;
    private boolean mAllEnabled = true;

    /**
     * Photos in the order they were picked; a photo's index plus one is the number shown on its
     * thumbnail. The click path checks contains before adding, so taps do not add a photo twice.
     */
    private List<Photo> mSelectedPhotos = new ArrayList<>();
    /**
     * Upper bound on the selection size, checked before each add in the click listener.
     */
    private int mMaxSelection;
    /**
     * The print size in inches, set with mHeightInInches; isResolutionTooLow asks for at least 100
     * pixels per inch on each side.
     */
    private float mWidthInInches;
    private float mHeightInInches;
    private MultiPhotoPickedInterface mPhotoPickedInterface;
    private Resources mResources;
    /**
     * Spacing around each cell, in pixels, read from the item_offset dimension.
     */
    private float imageMarginInPixel;
    private int doubleImageMarginInPixel;
    /**
     * Usable width for a row, used as the target sum of cell widths when rows are justified.
     */
    protected int screenWidthInPixel;
    protected int heightInPixel;
    /**
     * Row layout bounds from the constructor; e.g. a 1080x1920 screen with a 16 px double margin
     * gives 1064x1904, so minimum height 354, maximum height 886 and minimum width 212.
     */
    protected int minHeightInPixel;

    /**
     * Photos just picked whose overlay should animate on the next bind; scaleOverlay removes each
     * entry, so the animation plays once.
     */
    private HashMap<Photo, Boolean> mAnimates;
    protected int maxHeightInPixel;
    protected int minWidthInPixel;

    /**
     * Flat adapter data: HeaderData and PhotoRow objects in display order, rebuilt by
     * recreateDataSet.
     */
    protected List<Object> mObjects;

    public MultiPhotoPickerAdapter(List<Photo> objects, Resources res, MultiPhotoPickedInterface photoPickedInterface, float width, float height, int maxSelection) {
        mPhotos = objects;
        mMaxSelection = maxSelection;
        mWidthInInches = width;
        mHeightInInches = height;
        mPhotoPickedInterface = photoPickedInterface;
        mResources = res;
        imageMarginInPixel = mResources.getDimension(R.dimen.item_offset);
        // Rounded up so the margins on both sides are never under-counted when they are subtracted
        // from the screen size.
        doubleImageMarginInPixel = (int) Math.ceil(2 * imageMarginInPixel);
        final Point screenSize = ScreenSizeManager.getScreenSize();
        screenWidthInPixel = screenSize.x - doubleImageMarginInPixel;
        heightInPixel = screenSize.y - doubleImageMarginInPixel;
        // All three bounds come from the shorter side, so portrait and landscape use the same row
        // height range.
        int minOfWidthAndHeight = Math.min(screenWidthInPixel, heightInPixel);
        minHeightInPixel = minOfWidthAndHeight / 3;
        maxHeightInPixel = 5 * minOfWidthAndHeight / 6;
        minWidthInPixel = minOfWidthAndHeight / 5;

        // Builds mObjects from the photos; this must happen in the constructor because
        // getItemCount reads mObjects.
        recreateDataSet(objects);

        mAnimates = new HashMap<>();
    }

    /**
     * Inserts a Date before each run of photos from the same day, then replaces each Date with a
     * HeaderData holding its photo count. E.g. photos from Mon, Mon, Tue give [Mon, p1, p2, Tue,
     * p3], which becomes [Header(Mon,2), p1, p2, Header(Tue,1), p3]. Each photo is compared with
     * the date of the last header, not with the previous photo. An empty list gives an empty
     * result.
     */
    private List<Object> computeHeadersInDataSet(List<Photo> photos) {
        if (photos.size() > 0) {
            // The first photo's date seeds the first header, so the loop's first pass finds the
            // same day and adds no second header.
            Date dateReferenceForDays = PhotoManager.getPhotoDate(photos.get(0));
            List<Object> nestedObjects = new ArrayList<>();
            nestedObjects.add(dateReferenceForDays);

            for (int i = 0; i < photos.size(); i++) {
                Date newDate = PhotoManager.getPhotoDate(photos.get(i));
                if (DateManager.isDifferentDay(dateReferenceForDays, newDate)) {
                    nestedObjects.add(newDate);
                    dateReferenceForDays = newDate;
                }
                nestedObjects.add(photos.get(i));
            }

            // Second pass: a header's count is only known when the next header or the end of the
            // list is reached.
            int lastDateIndex = -1, currentDateCount = 0;
            for (int i = 0; i < nestedObjects.size(); i++) {
                // If it is a new day, update the last date object with the number of photos
                if (nestedObjects.get(i) instanceof Date) {
                    if (lastDateIndex >= 0) {
                        Date dateReference = (Date) nestedObjects.get(lastDateIndex);
                        nestedObjects.set(lastDateIndex, new HeaderData(dateReference, currentDateCount));
                    }

                    lastDateIndex = i;
                    currentDateCount = 0;
                // Else, count the number of photos
                } else if (nestedObjects.get(i) instanceof Photo) {
                    currentDateCount++;
                }
            }
            // The last section has no following header, so its count is written here after the
            // loop.
            if (lastDateIndex >= 0) {
                Date dateReference = (Date) nestedObjects.get(lastDateIndex);
                nestedObjects.set(lastDateIndex, new HeaderData(dateReference, currentDateCount));
            }
            return nestedObjects;
        }
        return new ArrayList<>();
    }

    /**
     * Tries the widest layout first and falls back to fewer photos whenever a builder returns
     * null. The one-photo builder never returns null, so each call yields a row built from the
     * front of the list.
     */
    private PhotoRow computeRow(List<Object> photos) {
        PhotoRow row;

        // Compute 4 photos rows if in landscape mode
        if (isLandscape() && photos.size() >= 4) {
            row = get4PhotosPhotoRow(photos);
            if (row != null) {
                return row;
            }
        }
        // Compute 3 photos rows if possible
        if (photos.size() >= 3) {
            row = get3PhotosPhotoRow(photos);
            if (row != null) {
                return row;
            }
        }

        // Compute 2 photos rows if possible
        if (photos.size() >= 2) {
            row = get2PhotosPhotoRow(photos);
            if (row != null) {
                return row;
            }
        }

        // Compute 1 photo rows
        return get1PhotoPhotoRow(photos);
    }

    /**
     * Starts from the maximum height and the photo's aspect ratio. E.g. a 3000x4000 photo at
     * height 886 gets width 664. If other photos follow, the cell is widened to the full width, so
     * the row fills the screen. The result is then clamped into the min/max width and height
     * bounds, and the aspect ratio is not kept in every case.
     */
    private PhotoRow get1PhotoPhotoRow(List<Object> photos) {
        // First, consider a fixed height
        int height = maxHeightInPixel;
        // Compute the corresponding width
        Object photo = photos.get(0);
        final PointF photoSize = getPhotoSize(photos.get(0));
        int width = (int) (height * photoSize.x / photoSize.y);
        // If too large, use the width of the screen instead, and compute the height
        if (width > screenWidthInPixel) {
            width = screenWidthInPixel;
            height = (int) (width * photoSize.y / photoSize.x);
        }
        // If more photos follow, or the remaining space would be too narrow, use the full width
        if (photos.size() > 1 || (width + minWidthInPixel) > screenWidthInPixel) {
            width = screenWidthInPixel;
        }
        // If it is too narrow, use the minimum width and adjust the height
        if (width < minWidthInPixel) {
            width = minWidthInPixel;
            height = Math.max((int) (width * photoSize.y / photoSize.x), minHeightInPixel);
            height = Math.min(maxHeightInPixel, height);
        }
        // If it is too short, use the minimum height and adjust the width
        if (height < minHeightInPixel) {
            height = minHeightInPixel;
            width = Math.max((int) (height * photoSize.x / photoSize.y), minWidthInPixel);
            width = Math.min(screenWidthInPixel, width);
        }
        PhotoRow row = new PhotoRow(height);
        row.addPhoto(photo, width);
        return row;
    }

    /**
     * Scales both photos to one height so that their widths add up to the screen width: height = W
     * / (r1 + r2), where r is the width/height ratio. E.g. W=1064 and two 4:3 photos give 1064 /
     * 2.667 = 399, and widths 532 and 532. The second width takes the remainder, so rounding loss
     * goes to the last cell and the sum is exactly W.
     */
    private PhotoRow get2PhotosPhotoRow(List<Object> photos) {
        // Stretch them to the same height
        final PointF firstPhotoSize = getPhotoSize(photos.get(0));
        final PointF secondPhotoSize = getPhotoSize(photos.get(1));
        int width = screenWidthInPixel;

        if (facesZeroDivisionException(firstPhotoSize, secondPhotoSize)) return null;
        int height = (int) (width / (firstPhotoSize.x / firstPhotoSize.y + secondPhotoSize.x / secondPhotoSize.y));
        // Accepted only when the common height is in range and both cells exceed the minimum
        // width; otherwise the fallback below is tried.
        if (height <= maxHeightInPixel && height > minHeightInPixel) {
            int firstWidth = (int) (height * firstPhotoSize.x / firstPhotoSize.y);
            int secondWidth = width - firstWidth;
            if (firstWidth > minWidthInPixel && secondWidth > minWidthInPixel) {
                PhotoRow row = new PhotoRow(height);
                row.addPhoto(photos.get(0), firstWidth);
                row.addPhoto(photos.get(1), secondWidth);
                return row;
            }
        }
        // We cannot stretch them, so use same height
        if (photos.size() == 2 && height > maxHeightInPixel) {
            height = maxHeightInPixel;
            int firstWidth = (int) (height * firstPhotoSize.x / firstPhotoSize.y);
            int secondWidth = (int) (height * secondPhotoSize.x / secondPhotoSize.y);
            if (firstWidth > minWidthInPixel && secondWidth > minWidthInPixel) {
                PhotoRow row = new PhotoRow(height);
                row.addPhoto(photos.get(0), firstWidth);
                row.addPhoto(photos.get(1), secondWidth);
                return row;
            }
        }
        return null;
    }

    /**
     * A zero height would divide by zero in the ratio sums; the size getters return 1 for missing
     * data, so zero only comes from a stored dimension of 0.
     */
    private static boolean facesZeroDivisionException(PointF firstPhotoSize, PointF secondPhotoSize) {
        return firstPhotoSize.y == 0 || secondPhotoSize.y == 0;
    }

    /**
     * Same method as the two-photo row, with three ratios in the denominator and the third cell
     * taking whatever width the first two leave.
     */
    private PhotoRow get3PhotosPhotoRow(List<Object> photos) {
        // Stretch them to the same height
        final PointF firstPhotoSize = getPhotoSize(photos.get(0));
        final PointF secondPhotoSize = getPhotoSize(photos.get(1));
        final PointF thirdPhotoSize = getPhotoSize(photos.get(2));
        float width = screenWidthInPixel;

        if (facesZeroDivisionException(firstPhotoSize, secondPhotoSize, thirdPhotoSize)) return null;
        int height = (int) (width / (firstPhotoSize.x / firstPhotoSize.y + secondPhotoSize.x / secondPhotoSize.y + thirdPhotoSize.x / thirdPhotoSize.y));
        if (height <= maxHeightInPixel && height > minHeightInPixel) {
            int firstWidth = (int) (height * firstPhotoSize.x / firstPhotoSize.y);
            int secondWidth = (int) (height * secondPhotoSize.x / secondPhotoSize.y);
            int thirdWidth = (int) (width - (firstWidth + secondWidth));
            if (firstWidth > minWidthInPixel && secondWidth > minWidthInPixel && thirdWidth > minWidthInPixel) {
                PhotoRow row = new PhotoRow(height);
                row.addPhoto(photos.get(0), firstWidth);
                row.addPhoto(photos.get(1), secondWidth);
                row.addPhoto(photos.get(2), thirdWidth);
                return row;
            }
        }
        // We cannot stretch them, so use same height
        if (photos.size() == 3 && height > maxHeightInPixel) {
            height = maxHeightInPixel;
            int firstWidth = (int) (height * firstPhotoSize.x / firstPhotoSize.y);
            int secondWidth = (int) (height * secondPhotoSize.x / secondPhotoSize.y);
            int thirdWidth = (int) (height * thirdPhotoSize.x / thirdPhotoSize.y);
            if (firstWidth > minWidthInPixel && secondWidth > minWidthInPixel && thirdWidth > minWidthInPixel) {
                PhotoRow row = new PhotoRow(height);
                row.addPhoto(photos.get(0), firstWidth);
                row.addPhoto(photos.get(1), secondWidth);
                row.addPhoto(photos.get(2), thirdWidth);
                return row;
            }
        }
        return null;
    }

    private static boolean facesZeroDivisionException(PointF firstPhotoSize, PointF secondPhotoSize, PointF thirdPhotoSize) {
        return firstPhotoSize.y == 0 || secondPhotoSize.y == 0 || thirdPhotoSize.y == 0;
    }

    /**
     * Used only in landscape with at least four photos waiting; same justified-height approach,
     * with the fourth cell absorbing the rounding remainder.
     */
    private PhotoRow get4PhotosPhotoRow(List<Object> photos) {
        // Stretch them to the same height
        final PointF firstPhotoSize = getPhotoSize(photos.get(0));
        final PointF secondPhotoSize = getPhotoSize(photos.get(1));
        final PointF thirdPhotoSize = getPhotoSize(photos.get(2));
        final PointF fourthPhotoSize = getPhotoSize(photos.get(3));
        float width = screenWidthInPixel;

        if (facesZeroDivisionException(firstPhotoSize, secondPhotoSize, thirdPhotoSize))
            return null;
        int height = (int) (width / (firstPhotoSize.x / firstPhotoSize.y + secondPhotoSize.x / secondPhotoSize.y + thirdPhotoSize.x / thirdPhotoSize.y + fourthPhotoSize.x / fourthPhotoSize.y));
        if (height <= maxHeightInPixel && height > minHeightInPixel) {
            int firstWidth = (int) (height * firstPhotoSize.x / firstPhotoSize.y);
            int secondWidth = (int) (height * secondPhotoSize.x / secondPhotoSize.y);
            int thirdWidth = (int) (height * thirdPhotoSize.x / thirdPhotoSize.y);
            int fourthWidth = (int) (width - (firstWidth + secondWidth + thirdWidth));
            if (firstWidth > minWidthInPixel && secondWidth > minWidthInPixel && thirdWidth > minWidthInPixel && fourthWidth > minWidthInPixel) {
                PhotoRow row = new PhotoRow(height);
                row.addPhoto(photos.get(0), firstWidth);
                row.addPhoto(photos.get(1), secondWidth);
                row.addPhoto(photos.get(2), thirdWidth);
                row.addPhoto(photos.get(3), fourthWidth);
                return row;
            }
        }
        // We cannot stretch them, so use same height
        if (photos.size() == 4 && height > maxHeightInPixel) {
            height = maxHeightInPixel;
            int firstWidth = (int) (height * firstPhotoSize.x / firstPhotoSize.y);
            int secondWidth = (int) (height * secondPhotoSize.x / secondPhotoSize.y);
            int thirdWidth = (int) (height * thirdPhotoSize.x / thirdPhotoSize.y);
            int fourthWidth = (int) (height * fourthPhotoSize.x / fourthPhotoSize.y);
            if (firstWidth > minWidthInPixel && secondWidth > minWidthInPixel && thirdWidth > minWidthInPixel && fourthWidth > minWidthInPixel) {
                PhotoRow row = new PhotoRow(height);
                row.addPhoto(photos.get(0), firstWidth);
                row.addPhoto(photos.get(1), secondWidth);
                row.addPhoto(photos.get(2), thirdWidth);
                row.addPhoto(photos.get(3), fourthWidth);
                return row;
            }
        }
        return null;
    }

    /**
     * Accepts a Photo, or a List whose first element is a Photo, and reads the largest version's
     * height. For a rotation of 90 or 270 it returns the stored width instead, so the size matches
     * how the photo is displayed. Missing data gives 1.
     */
    protected static float getPhotoHeight(Object photoObject) {
        Photo photo = null;
        if (photoObject instanceof Photo) {
            photo = (Photo) photoObject;
        } else if (photoObject instanceof List) {
            photo = (Photo) ((List) photoObject).get(0);
        }
        if (photo != null && photo.getVersionMax() != null && photo.getVersionMax().getHeight() != null) {
            int rotation = photo.getRotation();
            if (rotation == 90 || rotation == 270) {
                return photo.getVersionMax().getWidth() != null ? photo.getVersionMax().getWidth() : 1;
            } else {
                return photo.getVersionMax().getHeight();
            }
        }
        return 1;
    }

    /**
     * x is the width and y the height, so x / y is the aspect ratio used by every row builder.
     */
    public static PointF getPhotoSize(Object photoObject) {
        return new PointF(getPhotoWidth(photoObject), getPhotoHeight(photoObject));
    }

    /**
     * Mirror of getPhotoHeight: for 90 or 270 rotation the stored height becomes the displayed
     * width, and missing data gives 1.
     */
    protected static float getPhotoWidth(Object photoObject) {
        Photo photo = null;
        if (photoObject instanceof Photo) {
            photo = (Photo) photoObject;
        } else if (photoObject instanceof List) {
            photo = (Photo) ((List) photoObject).get(0);
        }
        if (photo != null && photo.getVersionMax() != null && photo.getVersionMax().getWidth() != null) {
            int rotation = photo.getRotation();
            if (rotation == 90 || rotation == 270) {
                return photo.getVersionMax().getHeight() != null ? photo.getVersionMax().getHeight() : 1;
            } else {
                return photo.getVersionMax().getWidth();
            }
        }
        return 1;
    }

    /**
     * E.g. a 6x4 inch print needs at least 600x400 pixels; a 500x400 photo is reported as too low.
     */
    private boolean isResolutionTooLow(int width, int height) {
        return mWidthInInches * 100 > width || mHeightInInches * 100 > height;
    }

    /**
     * Appends to the selection and flags the photo for the pick animation. Then it rebinds only
     * the tapped row and passes the selection list itself to the listener.
     */
    final void photoPicked(Photo photo, int position) {
        mSelectedPhotos.add(photo);
        mAnimates.put(photo, true);

        notifyItemChanged(position);
        mPhotoPickedInterface.photoSelectionChanged(mSelectedPhotos);
    }

    /**
     * Plays the 300 ms overlay growth only for a freshly picked photo; later rebinds find no flag
     * and jump straight to the end scale with duration 0.
     */
    private void scaleOverlay(PhotoView rowViewHolder, Photo closureHolder) {
        int duration;

        boolean animates;
        if (mAnimates.get(closureHolder) == null) {
            animates = false;
        } else {
            animates = mAnimates.get(closureHolder);
        }
        if (animates) {
            duration = 300;
        } else {
            duration = 0;
        }

        // Clears the flag so scrolling the row back into view does not replay the animation.
        mAnimates.remove(closureHolder);

        // Resets the scale to 1 first, so a recycled view always animates from the same start
        // state.
        rowViewHolder.mThumbOverlay.setScaleY(1);
        rowViewHolder.mThumbOverlay.setScaleX(1);
        rowViewHolder.mThumbOverlay.animate().scaleX(10).scaleY(10).setDuration(duration).setInterpolator(new FastOutSlowInInterpolator()).start();
    }

    /**
     * One grid row: data and widths are parallel lists, one entry per cell, and all cells share
     * one height. nbPhotos counts entries, not photos inside grouped List entries, and computeRows
     * uses it to drop the entries the row consumed.
     */
    public static class PhotoRow {
        private List<Object> data;
        private List<Integer> widths;
        protected int nbPhotos;
        private int height;

        protected PhotoRow(int height1) {
            height = height1;
            nbPhotos = 0;
            data = new ArrayList<>();
            widths = new ArrayList<>();
        }

        public void addPhoto(Object photo, int width) {
            data.add(photo);
            widths.add(width);
            nbPhotos++;
        }

        public List<Integer> getWidths() {
            return widths;
        }

        /**
         * One photo per cell: a grouped List entry contributes only its first photo.
         */
        public List<Photo> getCoverPhotos() {
            List<Photo> photos = new ArrayList<>();
            for (Object photoObject : data) {
                if (photoObject instanceof Photo) {
                    photos.add((Photo) photoObject);
                } else if (photoObject instanceof List) {
                    photos.add((Photo) ((List) photoObject).get(0));
                }
            }
            return photos;
        }

        /**
         * Flattens grouped List entries, so the result can hold more photos than the row has
         * cells.
         */
        public List<Photo> getPhotos() {
            List<Photo> photos = new ArrayList<>();
            for (Object photoObject : data) {
                if (photoObject instanceof Photo) {
                    photos.add((Photo) photoObject);
                } else if (photoObject instanceof List) {
                    photos.addAll((Collection<? extends Photo>) photoObject);
                }
            }
            return photos;
        }

        public List<Object> getRowData() {
            return data;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Day section marker holding the section's date and the number of entries counted for that
     * day.
     */
    public static class HeaderData {
        private Date mDate;
        private int mNbPhotos;

        public HeaderData(Date date, int numPhotos) {
            mDate = date;
            mNbPhotos = numPhotos;
        }

        public Date getDate() {
            return mDate;
        }

        public int getNbPhotos() {
            return mNbPhotos;
        }

        public void setDate(Date date) {
            mDate = date;
        }

        /**
         * The year is added only when the date is not in the current year, e.g. "March" this year
         * but "March 2019" for an earlier one.
         */
        public String getMonthDateString() {
            DateFormat format;
            if (DateManager.isDifferentYear(mDate, new Date())) {
                format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            } else {
                format = new SimpleDateFormat("MMMM", Locale.getDefault());
            }
            return format.format(mDate);
        }

        /**
         * Same year rule as the month string, with weekday and day, e.g. "Monday, 4 Mar".
         */
        public String getDayDateString() {
            DateFormat format;
            if (DateManager.isDifferentYear(mDate, new Date())) {
                format =  new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault());
            } else {
                format =  new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
            }
            return format.format(mDate);
        }
    }

    /**
     * Fast-scroller label; always month and year, taken from the date of the item at the given
     * position.
     */
    @Override
    public String getSectionTitle(int i) {
        DateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        return format.format(getElementDate(i));
    }

    /**
     * Headers give their own date and rows give the date of their first photo (the first photo of
     * a group if the entry is a List). Any other case steps back to the previous item.
     */
    public Date getElementDate(int i) {
        Object object = mObjects.get(i);

        if (object instanceof HeaderData) {
            return ((HeaderData) object).getDate();
        } else if (object instanceof PhotoRow) {
            PhotoRow row = ((PhotoRow) object);
            if (row.getRowData().get(0) instanceof Photo) {
                return PhotoManager.getPhotoDate((Photo) row.getRowData().get(0));
            } else if (row.getRowData().get(0) instanceof List) {
                return PhotoManager.getPhotoDate((Photo) ((List) row.getRowData().get(0)).get(0));
            }
        }
        return getElementDate(i - 1);
    }

    public List<Photo> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    /**
     * Binding only sets title, from the header's day string.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView count;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holds one of the four cells of a row layout; the selection overlay starts hidden until
     * setChecked sets it.
     */
    public class PhotoView extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private View mThumbOverlay;
        private TextView mSelectedIndex;
        private View mThumbLowQuality;

        public PhotoView(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img);
            mThumbOverlay = itemView.findViewById(R.id.thumb_overlay);
            mSelectedIndex = itemView.findViewById(R.id.thumb_selected_number);
            mThumbLowQuality = itemView.findViewById(R.id.thumb_low_quality);

            mThumbOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly four cells per row view, which matches the four-photo maximum of the row builders.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        private List<PhotoView> mImages = new ArrayList<>();

        public RowViewHolder(View itemView) {
            super(itemView);
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_1)));
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_2)));
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_3)));
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_4)));
        }
    }

    /**
     * Headers and photo rows inflate different layouts, chosen by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        if (viewType == VIEW_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_header, parent, false);
            holder = new HeaderViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photorow_multi_picker, parent, false);
            holder = new RowViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_NORMAL) {
            PhotoRow row = (PhotoRow) mObjects.get(position);
            RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;

            // Tags the row view and each cell with their data; the click listener reads the photo
            // back from the cell's tag.
            rowViewHolder.itemView.setTag(row);
            List<Object> photos = row.getRowData();
            List<Integer> widths = row.getWidths();
            List<PhotoView> views = rowViewHolder.mImages;

            for (PhotoView rvh : views) {
                rvh.itemView.setVisibility(ImageView.GONE);
            }

            for (int i = 0; i < photos.size(); i++) {
                PhotoView rowViewHolder1 = views.get(i);
                if (photos.get(i) instanceof Photo) {
                    final Photo photo = (Photo) photos.get(i);

                    rowViewHolder1.itemView.setVisibility(View.VISIBLE);
                    TableRow.LayoutParams layout = new TableRow.LayoutParams(
                            widths.get(i),
                            row.height);

                    rowViewHolder1.itemView.setLayoutParams(layout);

                    rowViewHolder1.itemView.setTag(photo);
                    rowViewHolder1.mImageView.setVisibility(View.VISIBLE);

                    // The image is requested at the cell size minus the margins on both sides.
                    ImageLoaderManager.loadSplashGalleryPhoto(rowViewHolder1.mImageView, photo,
                            widths.get(i) - doubleImageMarginInPixel,
                            row.height - doubleImageMarginInPixel);

                    // The selected state comes from membership in mSelectedPhotos, so every rebind
                    // shows the current selection and badge number.
                    setChecked((RowViewHolder) viewHolder, mSelectedPhotos.contains(photo), i, photo);

                    // Manage Thumb low quality display
                    if (photo != null) {
                        // Local photos use the Photo overload; other photos run the same check
                        // inline. In both, missing version data counts as not low.
                        if (photo.getApp().equals(APP.LOCAL)) {
                            rowViewHolder1.mThumbLowQuality.setVisibility(isResolutionTooLow(photo) ? View.VISIBLE : View.INVISIBLE);
                        } else {
                            boolean highQuality = true;
                            try {
                                PhotoVersion maxV = photo.getVersionMax();
                                highQuality = !isResolutionTooLow(maxV.getWidth(), maxV.getHeight());
                            } catch (NullPointerException e) {
                                if (e.getMessage() != null) {
                                    Timber.e(e.getMessage());
                                }
                            }
                            rowViewHolder1.mThumbLowQuality.setVisibility(!highQuality ? View.VISIBLE : View.INVISIBLE);
                        }
                    }

                    // The position is captured at bind time and later given to photoPicked for
                    // notifyItemChanged.
                    rowViewHolder1.itemView.setOnClickListener(
                            createOnClickListener(rowViewHolder.getAdapterPosition()));
                }
            }
        } else if (viewType == VIEW_HEADER) {
            HeaderData headerData = (HeaderData) mObjects.get(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            headerViewHolder.title.setText(headerData.getDayDateString());
        }
    }

    /**
     * Implemented by the host screen: it receives each selection change and shows the
     * low-resolution dialog, reporting the button pressed.
     */
    public interface MultiPhotoPickedInterface {
        void photoSelectionChanged(List<Photo> photos);

        void showResolutionWarning(int resMessageId, MaterialDialog.SingleButtonCallback callback);
    }

    /**
     * A tap on a selected photo removes it and rebinds everything, because the badge numbers of
     * the photos picked after it all shift down. A tap on an unselected photo adds it only below
     * the cap. When the photo's resolution is low and the preference allows it, the warning dialog
     * is shown first; otherwise the photo is added directly. At the cap, a toast is shown and the
     * tap is tracked.
     */
    public View.OnClickListener createOnClickListener(final int position) {
        return v -> {
            if (v.getTag() instanceof Photo) {

                Photo photo = (Photo) v.getTag();
                if (photo != null) {
                    if (mSelectedPhotos.contains(photo)) {
                        mSelectedPhotos.remove(photo);
                        notifyDataSetChanged();
                        mPhotoPickedInterface.photoSelectionChanged(mSelectedPhotos);

                    } else {
                        if (mSelectedPhotos.size() < mMaxSelection) {

                            boolean shouldShow = SharedPreferencesManager.getBooleanProperty("should_show_low_quality_dialog", true);
                            if (isResolutionTooLow(photo) && shouldShow) {
                                int messageResId = R.string.dialog_resolution_selection_content;
                                mPhotoPickedInterface.showResolutionWarning(messageResId, (dialog, which) -> {
                                        // POSITIVE picks the photo, NEUTRAL also turns off future
                                        // warnings before picking, and any other button leaves the
                                        // selection unchanged.
                                        switch (which) {
                                            case POSITIVE:
                                                photoPicked(photo, position);
                                                break;
                                            case NEUTRAL:
                                                SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false);
                                                photoPicked(photo, position);
                                                break;
                                            default:
                                                break;

                                        }
                                    });
                            } else {
                                photoPicked(photo, position);
                            }
                        } else {
                            ToastManager.toast(mMaxSelection + " photos maximum");
                            PrintBookAnalytics.INSTANCE.trackTappedOnPictureWithMaxSelection();
                        }
                    }
                }
            }
        };
    }

    /**
     * Rebuilds headers and rows from the given list and redraws everything; mSelectedPhotos is
     * left as it is.
     */
    public void recreateDataSet(List<Photo> photos) {
        mPhotos = photos;
        mObjects = createDataSet(photos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mObjects.get(position) instanceof HeaderData)
            return VIEW_HEADER;

        return VIEW_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    /**
     * Uses up the list it receives: each row's entries are removed from the front until nothing is
     * left. Removal runs from the highest index down, so indices 0..n-1 do not shift while
     * deleting. Every row holds at least one entry, so the loop ends.
     */
    protected List<PhotoRow> computeRows(List<Object> photos) {
        if (photos.isEmpty()) {
            return new ArrayList<>();
        }
        // Compute PhotoRow list
        List<PhotoRow> rows = new ArrayList<>();
        while (!photos.isEmpty()) {
            final PhotoRow row = computeRow(photos);
            // Remove used photos
            for (int i = row.nbPhotos; i > 0; i--) {
                photos.remove(i - 1);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Collects photos between headers and turns each run into rows, so a row never mixes two days.
     * Each header is kept in place ahead of its rows. Both Photo and List entries are accepted as
     * cell data.
     */
    protected List<Object> computeRowsInDataSet(List<Object> photos) {
        List<Object> dataSet = new ArrayList<>();

        List<Object> nestedObjects = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i) instanceof MultiPhotoPickerAdapter.HeaderData) {
                if (!nestedObjects.isEmpty()) {
                    dataSet.addAll(computeRows(nestedObjects));
                    nestedObjects.clear();
                }
                dataSet.add(photos.get(i));
            } else if (photos.get(i) instanceof Photo) {
                nestedObjects.add((Photo) photos.get(i));
            } else if (photos.get(i) instanceof List) {
                nestedObjects.add(photos.get(i));
            }
        }

        // Flushes the last section, which has no following header to trigger it.
        if (!nestedObjects.isEmpty()) {
            dataSet.addAll(computeRows(nestedObjects));
            nestedObjects.clear();
        }
        return dataSet;
    }

    /**
     * Two passes: day headers first, then rows built inside each day section.
     */
    protected List<Object> createDataSet(List<Photo> photos) {
        List<Object> nestedObjects = computeHeadersInDataSet(photos);
        return computeRowsInDataSet(nestedObjects);
    }

    /**
     * The badge shows the photo's 1-based position in the selection; for an unselected photo
     * indexOf gives -1, so the text is "0", but the badge is hidden.
     */
    public void setChecked(RowViewHolder rowViewHolder1, boolean isChecked, int index, Photo closure) {
        PhotoView rowViewHolder = rowViewHolder1.mImages.get(index);

        rowViewHolder.mThumbOverlay.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        rowViewHolder.mSelectedIndex.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

        int indexSelected = mSelectedPhotos.indexOf(closure) + 1;

        rowViewHolder.mSelectedIndex.setText(indexSelected + "");

        if (isChecked)
            scaleOverlay(rowViewHolder, closure);
    }

    /**
     * Read only while rows are built, so the number of photos per row follows the orientation at
     * the time of the last rebuild.
     */
    protected boolean isLandscape() {
        int orientation = mResources.getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Missing version data or a null width or height (from Integer unboxing) raises
     * NullPointerException here, which is logged and treated as not too low.
     */
    private boolean isResolutionTooLow(Photo photo) {
        try {
            PhotoVersion maxV = photo.getVersionMax();
            Integer width = maxV.getWidth();
            Integer height = maxV.getHeight();
            return isResolutionTooLow(width, height);
        } catch (NullPointerException e) {
            if (e.getMessage() != null) {
                Timber.e(e.getMessage());
            }
        }
        return false;
    }
}
