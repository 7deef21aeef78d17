/*
 * Feeds a RecyclerView with a photo timeline. Position 0 holds an albums or creatives preview,
 * followed by date headers and photo rows that PhotoRowManager computes from the input list.
 * Tapping a photo adds it to or removes it from the shared Cart. Before adding, a resolution
 * warning is shown through the selection interface when the best fitted print product finds the
 * photo too small, unless the user has turned that warning off. mAnimates links the toggle path to
 * the next bind, so only a freshly added photo plays the overlay animation.
 */
package com.quarera.android.ui.adapters;

import android.app.Activity;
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
import com.quarera.android.homescreen.photolist.bannerabtest.a.LocalAlbumsPreviewLayout;
import com.quarera.android.homescreen.photolist.bannerabtest.b.CreativesPreviewLayout;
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

public class PhotoArrayWithBannerAdapter extends PhotoAbstractAdapter {

    /**
     * View type constants beside the literal 0 used for headers and 1 used for photo rows.
     */
    private static final int VIEW_BANNER = 2;
    private static final int VIEW_ALBUMS = 4;
    private static final int VIEW_CREATIVES = 5;

    private PhotoSelectedListener mListener;
    /**
     * Twice the item_offset dimension, rounded up; it is subtracted from the screen width and from
     * each thumbnail's load size.
     */
    private int doubleImageMarginInPixel;
    /**
     * Maps a photo to true when the last toggle added it to the cart; scaleOverlay reads the entry
     * and removes it, so the animation plays on one bind only.
     */
    private HashMap<Photo, Boolean> mAnimates;
    private int screenWidthInPixel;
    private int minHeightInPixel;
    private int maxHeightInPixel;
    private int minWidthInPixel;
    /**
     * Passed to PhotoRowManager.computeDataSet; the constructor builds the data set while this is
     * still true, so hideHeaders only affects later recreateDataSet calls.
     */
    private boolean showHeaders = true;
    private PermissionsManager.ShowPhotosPermissionListener mShowPhotosPermissionListener;
    private boolean mShowAlbums;

    @SuppressWarnings("unchecked")
    public PhotoArrayWithBannerAdapter(List<Photo> initList, Context context, PhotoAbstractAdapter.PhotoListSelectionInterface photoListSelectionInterface, boolean showAlbums, PermissionsManager.ShowPhotosPermissionListener showPhotosPermissionListener) {
        super(photoListSelectionInterface);
        this.mShowPhotosPermissionListener = showPhotosPermissionListener;
        this.mShowAlbums = showAlbums;
        // For example, an item_offset of 7.5 px gives ceil(15.0) = 15 px.
        doubleImageMarginInPixel = (int) Math.ceil(context.getResources().getDimension(R.dimen.item_offset) * 2);

        Point screenSize = ScreenSizeManager.getScreenSize();
        screenWidthInPixel = screenSize.x - doubleImageMarginInPixel;
        int currentWidth = screenSize.y - doubleImageMarginInPixel;
        Timber.d("PhotoArrayRatioAdapter: screenWidthInPixel : " + screenWidthInPixel);
        // Screen height minus the margin is stored under the name currentWidth; taking the smaller
        // dimension gives the same bounds in portrait and landscape. For example, 1080x1920 with a
        // 16 px margin gives 1064 and 1904, so minTotalSize is 1064.
        int minTotalSize = Math.min(screenWidthInPixel, currentWidth);

        // With minTotalSize 1064: min height 354, max height 1064*5/6 = 886 (integer division),
        // min width 212.
        minHeightInPixel = minTotalSize / 3;
        maxHeightInPixel = minTotalSize * 5 / 6;
        minWidthInPixel = minTotalSize / 5;

        recreateDataSet(initList);
        mAnimates = new HashMap<>();
    }

    /**
     * Size as displayed, with width and height swapped for 90 and 270 degree rotations; each side
     * falls back to 1 when the photo or its max version lacks data.
     */
    public static PointF getPhotoSize(Object o) {
        return new PointF(getPhotoWidth(o), getPhotoHeight(o));
    }

    /**
     * Accepts a Photo or a list of photos, using the first photo of a list, so a list must be
     * non-empty; any other object gives 1. For example, a 4000x3000 max version rotated 90 gives a
     * height of 4000.
     */
    protected static float getPhotoHeight(Object object) {
        float h = 1;
        Photo p = null;

        if (object instanceof Photo)
            p = (Photo) object;
        else if (object instanceof List) {
            List<Photo> photos = (List<Photo>) object;
            p = photos.get(0);
        }

        if (p != null && p.getVersionMax() != null && p.getVersionMax().getHeight() != null) {
            // h - consider that we display in portrait mode for images in landscape mode, when the rotation is 90 or 270
            if (p.getRotation() == 90 || p.getRotation() == 270)
                h = p.getVersionMax().getWidth();
            else
                h = p.getVersionMax().getHeight();
        }

        return h;
    }

    /**
     * Mirror of getPhotoHeight: a 4000x3000 max version rotated 270 gives a width of 3000, and
     * with no rotation it gives 4000.
     */
    protected static float getPhotoWidth(Object object) {
        float w = 1;
        Photo p = null;

        if (object instanceof Photo)
            p = (Photo) object;
        else if (object instanceof List) {
            List<Photo> photos = (List<Photo>) object;
            p = photos.get(0);
        }

        if (p != null && p.getVersionMax() != null && p.getVersionMax().getWidth() != null) {
            // w - consider that we display in portrait mode for images in landscape mode, when the rotation is 90 or 270
            if (p.getRotation() == 90 || p.getRotation() == 270)
                w = p.getVersionMax().getHeight();
            else
                w = p.getVersionMax().getWidth();
        }
        return w;
    }

    /**
     * Duration is 300 ms only right after a toggle added this photo. Otherwise it is 0, so a
     * rebind jumps straight to the final scale instead of replaying the animation.
     */
    private void scaleOverlay(PhotoView holder, Photo p) {
        int duration = 0;

        if (mAnimates.get(p) != null && mAnimates.get(p)) {
            duration = 300;
        }
        mAnimates.remove(p);
        // Resetting to scale 1 first makes every run grow from 1 to 10, even when the view is
        // recycled with an earlier scale.
        holder.mThumbOverlay.setScaleY(1);
        holder.mThumbOverlay.setScaleX(1);

        holder.mThumbOverlay.animate().scaleX(10).scaleY(10)
                .setDuration(duration)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    private void togglePhotoInCart(final Photo photo) {
        PrintProduct bestFittedPrintProduct = PrintProductManager.getBestFittedPrintProductForPhoto(photo);
        boolean isInCart = Cart.INSTANCE.containsPrint(photo);
        // Stored before togglePrint changes the cart, so the value marks whether this toggle is an
        // addition.
        mAnimates.put(photo, !isInCart);
        Cart.INSTANCE.togglePrint(photo, bestFittedPrintProduct);
        // Analytics, the listener and the print score event fire only on addition; removal just
        // toggles the cart.
        if (!isInCart) {
            PhotoCenterAnalytics.trackPhotoSelected(photo, bestFittedPrintProduct);
            if (mListener != null) mListener.onPhotoSelected(photo);
            // The print score event needs both feature access and a connected account; it is
            // skipped when there is no current activity, whose class name serves as the screen
            // name.
            if (GooglePhotosConnectManager.hasAccessToNewFeatures() && GooglePhotosConnectManager.isConnected()) {
                Activity activity = AbstractActivity.getCurrentActivity();
                if (activity != null) {
                    String screenName = activity.getLocalClassName();
                    PrintScoreAnalytics.trackPhotoSelected(PrintScoreManager.getPrintScore(photo), screenName);
                }
            }
        }
    }

    private void togglePhotoOrLaunchCropScreen(Photo photo, View v) {
        togglePhotoInCart(photo);
    }

    /**
     * Builds a new listener for each bound photo slot. It relies on the slot's tag being the Photo
     * that onBindViewHolder set; views with any other tag are ignored.
     */
    public View.OnClickListener createOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getTag() instanceof Photo) {
                    final Photo clickedPhoto = (Photo) v.getTag();

                    if (clickedPhoto != null) {
                        // Only additions go through the resolution check; a photo already in the
                        // cart is removed directly in the else branch below.
                        if (!Cart.INSTANCE.containsPrint(clickedPhoto)) {
                            // The warning is on by default until the user chooses the neutral
                            // button once.
                            boolean shouldShowLowQualityDialog = SharedPreferencesManager.getBooleanProperty("should_show_low_quality_dialog", true);
                            Point dimensions = PhotoManager.getPhotoSize(clickedPhoto);
                            PrintProduct bestFittedPrintProduct = PrintProductManager.getBestFittedPrintProductForPhoto(clickedPhoto);

                            if (bestFittedPrintProduct.isResolutionTooLow(dimensions.x, dimensions.y) && shouldShowLowQualityDialog) {
                                MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                        // POSITIVE adds the photo, NEUTRAL adds it and turns off
                                        // future warnings, and any other button leaves the cart
                                        // unchanged.
                                        switch (which) {
                                            case POSITIVE:
                                                togglePhotoOrLaunchCropScreen(clickedPhoto, v);
                                                break;
                                            case NEUTRAL:
                                                SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false);
                                                togglePhotoOrLaunchCropScreen(clickedPhoto, v);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                mPhotoListSelectionInterface.showResolutionWarning(R.string.dialog_resolution_selection_content, callback);
                            } else {
                                togglePhotoOrLaunchCropScreen(clickedPhoto, v);
                            }
                        } else {
                            togglePhotoInCart(clickedPhoto);
                        }

                    }
                }
            }
        };
    }

    /**
     * Returns the index of the first null entry. recreateDataSet always puts null at index 0, so
     * after any rebuild this returns 0; -1 means no null was found.
     */
    public int getBannerPosition() {
        for (int i = 0; i < mObjects.size(); i++) {
            if (mObjects.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Date getElementDate(int position) {
        Object o = mObjects.get(position);
        if (o instanceof HeaderData) {
            return ((HeaderData) o).getDate();
        } else if (o instanceof PhotoRow) {
            PhotoRow row = (PhotoRow) o;
            if (row.getRowData().get(0) instanceof Photo)
                return PhotoManager.getPhotoDate((Photo) row.getRowData().get(0));
            else if (row.getRowData().get(0) instanceof List)
                return PhotoManager.getPhotoDate(((List<Photo>) row.getRowData().get(0)).get(0));
        }
        // Entries that are neither a header nor a row take the date of the entry before them, and
        // the first entry has no date.
        if (position <= 0)
            return null;
        return getElementDate(position - 1);
    }

    @Override
    public int getIndexAtPosition(int position) {
        int index = 0;

        for (int i = 0; i < position; i++) {
            if (mObjects.get(i) instanceof PhotoRow) {
                index += ((PhotoRow) mObjects.get(i)).getWidths().size();
            } else {
                index++;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        int ret = super.getItemCount();
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return mShowAlbums ? VIEW_ALBUMS : VIEW_CREATIVES;
        else if (position < mObjects.size() && mObjects.get(position) instanceof HeaderData)
            return 0;
        return 1;
    }

    @Override
    public int getPositionAtIndex(int index) {
        int position = 0;
        for (int i = 0; i < mObjects.size(); i++) {
            if (mObjects.get(i) instanceof PhotoRow) {
                index -= ((PhotoRow) mObjects.get(i)).getWidths().size();
            } else {
                index--;
            }
            if (index <= 0) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Takes effect only on the next recreateDataSet call.
     */
    public void hideHeaders() {
        showHeaders = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            PhotoRow row = (PhotoRow) mObjects.get(position);
            RowViewHolder viewHolder = (RowViewHolder) holder;
            viewHolder.itemView.setTag(row);
            List<Object> content = row.getRowData();
            List<Integer> widths = row.getWidths();
            List<PhotoView> views = viewHolder.mImages;
            // A recycled holder may still show slots from a longer row, so all four slots are
            // hidden before the current row's slots are shown again.
            for (PhotoView view : views) {
                view.itemView.setVisibility(View.GONE);
            }
            // Slot i pairs with content i and widths i; the row content must not exceed the
            // holder's four slots. Elements that are not a Photo leave their slot hidden.
            for (int i = 0; i < content.size(); i++) {
                PhotoView view = views.get(i);
                if (content.get(i) instanceof Photo) {
                    Photo photo = (Photo) content.get(i);
                    if (GooglePhotosConnectManager.hasAccessToNewFeatures() && PrintScoreManager.isHighPrintScore(photo)) {
                        view.mPrintScoreView.setVisibility(View.VISIBLE);
                    } else {
                        view.mPrintScoreView.setVisibility(View.GONE);
                    }
                    view.itemView.setVisibility(View.VISIBLE);
                    view.itemView.setLayoutParams(new TableRow.LayoutParams(widths.get(i), row.getHeight()));
                    view.itemView.setTag(photo);

                    view.mImageView.setVisibility(View.VISIBLE);
                    // Loads the image at the slot size minus the doubled margin, so a 300x354 slot
                    // with a 16 px margin loads at 284x338.
                    ImageLoaderManager.loadSplashGalleryPhoto(view.mImageView, photo, widths.get(i) - doubleImageMarginInPixel, row.getHeight() - doubleImageMarginInPixel);

                    boolean containsPrint = Cart.INSTANCE.containsPrint(photo);
                    setChecked(viewHolder, containsPrint, i, photo);
                    // An unselected photo has any color filter cleared from its drawable, which a
                    // recycled drawable may still carry.
                    if (!containsPrint && view.mImageView.getDrawable() != null) {
                        view.mImageView.getDrawable().clearColorFilter();
                    }
                    Point size = PhotoManager.getPhotoSize(photo);
                    PrintProduct bestFittedPrintProduct = PrintProductManager.getBestFittedPrintProductForPhoto(photo);
                    boolean hasOkResolution = !bestFittedPrintProduct.isResolutionTooLow(size.x, size.y);
                    // INVISIBLE rather than GONE keeps the slot's layout stable. This uses the
                    // same resolution test that decides whether the click path shows the warning.
                    view.mThumbLowQuality.setVisibility(hasOkResolution ? View.INVISIBLE : View.VISIBLE);
                    view.itemView.setOnClickListener(createOnClickListener());
                }
            }

        } else if (viewType == 0) {
            HeaderData headerData = (HeaderData) mObjects.get(position);
            PhotoAbstractAdapter.HeaderViewHolder viewHolder = (PhotoAbstractAdapter.HeaderViewHolder) holder;
            viewHolder.title.setText(headerData.getDayDateString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_header, parent, false);
            vh = new PhotoAbstractAdapter.HeaderViewHolder(v);
        } else if (viewType == VIEW_ALBUMS) {
            LocalAlbumsPreviewLayout albumsPreviewLayout = new LocalAlbumsPreviewLayout(parent.getContext());
            vh = new EmptyViewHolder(albumsPreviewLayout);
        } else if (viewType == VIEW_CREATIVES) {
            CreativesPreviewLayout creativesPreviewLayout = new CreativesPreviewLayout(parent.getContext());
            vh = new EmptyViewHolder(creativesPreviewLayout);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photorow, parent, false);
            vh = new RowViewHolder(v);
        }
        return vh;
    }

    @Override
    public void recreateDataSet(List<?> list) {
        if (mObjects == null)
            mObjects = new ArrayList<>();
        else mObjects.clear();

        List<Object> dataSet = PhotoRowManager.computeDataSet(list, showHeaders);
        // index 0 is reserved for the albums/creatives preview
        mObjects.add(null);
        mObjects.addAll(dataSet);
        notifyDataSetChanged();
    }

    /**
     * Shows or hides both the overlay and the check mark; i must be a valid slot index from 0 to
     * 3. The overlay scale animation runs only when the photo is checked.
     */
    public void setChecked(RowViewHolder holder, boolean checked, int i, final Photo p) {
        PhotoView view = holder.mImages.get(i);
        view.mThumbOverlay.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        view.mSelectedCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        if (checked) {
            scaleOverlay(view, p);
        }
    }

    public void setPhotoSelectedListener(PhotoSelectedListener listener) {
        mListener = listener;
    }

    public interface PhotoSelectedListener {

        void onPhotoSelected(Photo p);

    }

    /**
     * Holds the preview layouts built in onCreateViewHolder; onBindViewHolder does nothing for
     * these types.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        private View overLimitCard;
        private View loader;
        private View networkError;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            loader = itemView.findViewById(R.id.albumLoader);
            overLimitCard = itemView.findViewById(R.id.overLimitCardView);
            networkError = itemView.findViewById(R.id.networkError);
        }

        /**
         * Exactly one of the three views is shown: the over-quota card takes precedence over the
         * network error, and the loader appears when neither flag is set.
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

    /**
     * The four slots are added in order img_1 to img_4, which is the order row content indices map
     * to.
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
     * Wraps one photo slot; its itemView is the click target and carries the Photo tag read by
     * createOnClickListener.
     */
    public class PhotoView extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private View mThumbOverlay;
        private View mSelectedCheck;
        private View mThumbLowQuality;
        private TextView mPrintScoreView;

        public PhotoView(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.thumb);
            mThumbOverlay = itemView.findViewById(R.id.thumb_overlay);
            mSelectedCheck = itemView.findViewById(R.id.thumb_selected_check);
            mThumbLowQuality = itemView.findViewById(R.id.thumb_low_quality);
            mPrintScoreView = itemView.findViewById(R.id.thumb_print_score);
        }
    }

    public interface BannerClickListener {
        void onBannerClicked();
    }
}
