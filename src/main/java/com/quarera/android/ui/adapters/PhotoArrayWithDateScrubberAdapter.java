/*
 * Feeds a RecyclerView home timeline in which fixed leading slots come before the photo timeline:
 * position 0 shows search suggestions when connected to Google Photos or a connect card otherwise,
 * a storage-permission card may follow when connected, and then comes an albums row.
 * recreateDataSet reserves those slots with null entries in mObjects and appends the entries from
 * GooglePhotosBucketManager. getItemViewType maps each position back to a view type from the
 * connected flag, showPermission and the entry's class, and onCreateViewHolder and
 * onBindViewHolder switch on that type. Photo rows hold up to four cells whose taps toggle photos
 * in the shared Cart, with a low-resolution warning first, and mAnimates carries the just-added
 * state from a tap to the next bind so the selection overlay animates once. getIndexAtPosition and
 * getPositionAtIndex convert between adapter positions and per-photo indexes, and an extra loader
 * slot is appended while setLoadingItems(true) is in effect.
 */
package com.quarera.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.googlephotos.BucketLoadingView;
import com.quarera.android.googlephotos.GBucket;
import com.quarera.android.googlephotos.GooglePhotosBucketManager;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.googlephotos.printscore.PrintScoreAnalytics;
import com.quarera.android.googlephotos.printscore.PrintScoreManager;
import com.quarera.android.googlephotos.search.HintsManager;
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
import com.quarera.pixel.tools.SharedPreferencesManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PhotoArrayWithDateScrubberAdapter extends PhotoAbstractAdapter
{
    /**
     * Also gates the permission slot: showPermission returns false while this is null, so without
     * a listener the permission card is never reserved or shown.
     */
    private PermissionsManager.ShowPhotosPermissionListener mShowPhotosPermissionListener;
    /**
     * Receives the text of a tapped suggestion chip; it is called without a null check, so it must
     * be non-null whenever the suggestions slot is bound.
     */
    private SearchSuggestionClickListener mSearchSuggestionClickListener;

    /**
     * Total inset of one cell, twice item_offset rounded up, subtracted from each cell's width and
     * height to get the size requested from the image loader.
     */
    private int doubleImageMarginInPixel;

    /**
     * When true, getItemCount reports one extra position at the end, which getItemViewType maps to
     * VIEW_LOADER.
     */
    private boolean mIsLoadingItems = false;

    /**
     * View type codes used beside the literal 0 for date headers and 1 for photo rows; each must
     * stay distinct from those two and from one another.
     */
    private static final int VIEW_LOADER = 3;
    private static final int VIEW_ALBUMS = 4;
    private static final int VIEW_CONNECT_TO_GOOGLE_PHOTOS = 5;
    private static final int VIEW_FILE_PERMISSION = 7;
    private static final int VIEW_FAKE_DATA = 6;
    private static final int VIEW_SEARCH_SUGGESTIONS = 8;

    /**
     * Maps a photo to whether its overlay should animate on the next bind: togglePhotoInCart
     * stores true when the photo was just added and false when it was removed, and scaleOverlay
     * consumes and removes the entry.
     */
    private HashMap<Photo, Boolean> mAnimates;

    /**
     * Snapshot of the Google Photos connection taken in recreateDataSet; it decides how many null
     * slots were reserved, so getItemViewType reads this field rather than the live state.
     */
    private boolean connected = false;

    /**
     * Shuffled once per adapter, so the chips keep the same text across rebinds; the list must
     * hold at least three hints for onBindViewHolder.
     */
    private List<String> suggestions = HintsManager.getShuffledHardCodedHints();

    public interface SearchSuggestionClickListener {
        void onSearchSuggestionClicked(String searchSuggestion);
    }

    public interface BannerClickListener {
        void onBannerClicked();
    }


    public PhotoArrayWithDateScrubberAdapter(Context context,
            PhotoAbstractAdapter.PhotoListSelectionInterface listener,
            PermissionsManager.ShowPhotosPermissionListener showPhotosPermissionListener,
            SearchSuggestionClickListener searchSuggestionClickListener)
    {
        super(listener);
        mShowPhotosPermissionListener = showPhotosPermissionListener;
        mSearchSuggestionClickListener = searchSuggestionClickListener;
        // We need (2 x marginPadding) per Image
        doubleImageMarginInPixel = (int) Math.ceil(context.getResources().getDimension(R.dimen.item_offset) * 2);
        // Builds mObjects with a forced refresh; a new adapter has no registered observers yet, so
        // the notification sent here causes no bind before mAnimates is created below.
        recreateDataSet(true);
        mAnimates = new HashMap<>();
    }


    /**
     * Resets the overlay to scale 1 and then animates it to scale 10. The value named delay is
     * used as the animation duration: 300 ms when mAnimates marks the photo as just added,
     * otherwise 0, so the overlay jumps straight to full scale on a plain rebind or scroll.
     */
    private void scaleOverlay(PhotoView holder, Photo id)
    {
        int delay = 0;

        boolean animate = false;
        // A photo with no entry counts as not animating.
        if (mAnimates.get(id) != null)
        {
            animate = mAnimates.get(id);
        }

        if (animate)
        {
            delay = 300;
        }
        // Removing the flag makes the animation run only on the first bind after the tap; later
        // binds of the same photo take the 0 ms path.
        mAnimates.remove(id);

        holder.mThumbOverlay.setScaleY(1);
        holder.mThumbOverlay.setScaleX(1);
        holder.mThumbOverlay.animate().scaleX(10).scaleY(10).setDuration(delay).setInterpolator(new FastOutSlowInInterpolator()).start();
    }


    /**
     * Holder for one photo row. The four cells are kept in order, so cell i shows entry i of the
     * row's data, and rows with fewer entries leave the remaining cells hidden.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder
    {
        private List<PhotoView> mImages;

        public RowViewHolder(View itemView)
        {
            super(itemView);

            mImages = new ArrayList<>();
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_1)));
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_2)));
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_3)));
            mImages.add(new PhotoView(itemView.findViewById(R.id.img_4)));
        }
    }

    /**
     * The albums row needs no view lookups; the AlbumsPreviewLayout built in onCreateViewHolder is
     * the whole item.
     */
    public class AlbumsViewHolder extends RecyclerView.ViewHolder
    {
        public AlbumsViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Keeps the tappable area of the connect card, which gets its click listener on each bind.
     */
    public class GooglePhotosConnectViewHolder extends RecyclerView.ViewHolder {
        private View connectLayout;

        public GooglePhotosConnectViewHolder(View itemView) {
            super(itemView);

            connectLayout = itemView.findViewById(R.id.connectLayout);
        }
    }

    /**
     * Keeps the tappable area of the permission card, which forwards taps to the permission
     * listener.
     */
    public class FilePermissionViewHolder extends RecyclerView.ViewHolder {
        private View permissionLayout;

        public FilePermissionViewHolder(View itemView) {
            super(itemView);

            permissionLayout = itemView.findViewById(R.id.permissionLayout);

        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder
    {
        private View loader;
        private View overLimitCard;
        private View networkError;

        public LoaderViewHolder(View itemView)
        {
            super(itemView);

            loader = itemView.findViewById(R.id.albumLoader);
            overLimitCard = itemView.findViewById(R.id.overLimitCardView);
            networkError = itemView.findViewById(R.id.networkError);
        }

        /**
         * Shows exactly one of the three views, chosen from static GooglePhotosConnectManager
         * flags: the quota card wins over the network error, and the spinner shows only when
         * neither flag is set. It runs on each bind of the loader slot.
         */
        public void update()
        {
            if (GooglePhotosConnectManager.isOverQuotaLimit)
            {
                overLimitCard.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
                networkError.setVisibility(View.GONE);
            }
            else if (GooglePhotosConnectManager.errorLoadingMedias) {
                overLimitCard.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
            }
            else
            {
                overLimitCard.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                networkError.setVisibility(View.GONE);
            }

        }
    }

    public class BucketPlaceHolderViewHolder extends RecyclerView.ViewHolder {
        private BucketLoadingView mBucketLoadingView;

        public BucketPlaceHolderViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the BucketLoadingView built in onCreateViewHolder, so this
            // cast holds only for the placeholder type.
            mBucketLoadingView = (BucketLoadingView) itemView;
        }
    }

    /**
     * Wraps one cell of a photo row; RowViewHolder builds it directly, not through
     * onCreateViewHolder.
     */
    public class PhotoView extends RecyclerView.ViewHolder
    {
        private ImageView mImageView;
        private View mThumbOverlay;
        private View mSelectedCheck;
        private View mThumbLowQuality;
        private TextView mPrintScoreView;

        public PhotoView(View itemView)
        {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img_thumb);
            mThumbOverlay = itemView.findViewById(R.id.thumb_overlay);
            mSelectedCheck = itemView.findViewById(R.id.thumb_selected_check);
            mThumbLowQuality = itemView.findViewById(R.id.thumb_low_quality);
            mPrintScoreView = itemView.findViewById(R.id.thumb_print_score);
        }
    }

    /**
     * The three chips show the first three entries of suggestions, in order.
     */
    public class SuggestionsViewHolder extends RecyclerView.ViewHolder {
        private TextView firstSuggestion;
        private TextView secondSuggestion;
        private TextView thirdSuggestion;

        public SuggestionsViewHolder(View itemView) {
            super(itemView);

            firstSuggestion = itemView.findViewById(R.id.first_suggestion);
            secondSuggestion = itemView.findViewById(R.id.second_suggestion);
            thirdSuggestion = itemView.findViewById(R.id.third_suggestion);

        }
    }

    /**
     * The checks run in order: fixed slots first because their mObjects entries are null, then the
     * entry class, then the loader slot. Connected with storage permission missing gives 0
     * suggestions, 1 permission card, 2 albums and the timeline from 3; connected with permission
     * gives 0 suggestions and 1 albums; not connected gives 0 connect card and 1 albums. Anything
     * unmatched is a photo row.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position == 0) {
            if (connected) {
                return VIEW_SEARCH_SUGGESTIONS;
            }
            return VIEW_CONNECT_TO_GOOGLE_PHOTOS;
        }

        if (position == 1 && connected && showPermission()) {
            return VIEW_FILE_PERMISSION;
        }

        if ((connected && position == (showPermission() ? 2 : 1)) || (!connected && position == 1)) {
            return VIEW_ALBUMS;
        }

        // The size guard keeps the loader position, which lies past the last entry, from indexing
        // mObjects.
        if (position < mObjects.size() && mObjects.get(position) instanceof HeaderData)
        {
            // header
            return 0;
        }

        // GBucket entries stand for buckets still loading and get a placeholder view.
        if (position < mObjects.size() && mObjects.get(position) instanceof GBucket) {
            return VIEW_FAKE_DATA;
        }

        // Reached only by a position past all mObjects entries; it is the extra slot that
        // getItemCount adds while loading.
        if (mIsLoadingItems && position == getItemCount() - 1)
        {
            return VIEW_LOADER;

        }

        // photo row
        return 1;
    }

    /**
     * Inflates a layout for each view type. The albums row and the bucket placeholders are views
     * built in code, and any type not listed, including 1, gets a photo row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;

        if (viewType == 0)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_header, parent, false);
            holder = new HeaderViewHolder(v);
        }
        else if (viewType == VIEW_LOADER)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_loader, parent, false);
            holder = new LoaderViewHolder(v);
        }
        else if (viewType == VIEW_ALBUMS)
        {
            AlbumsPreviewLayout albumsView = new AlbumsPreviewLayout(parent.getContext());
            holder = new AlbumsViewHolder(albumsView);
        }
        else if (viewType == VIEW_CONNECT_TO_GOOGLE_PHOTOS ) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_photos_connect, parent, false);
            holder = new GooglePhotosConnectViewHolder(v);
        }
        else if (viewType == VIEW_FILE_PERMISSION ){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_permission, parent, false);
            holder = new FilePermissionViewHolder(v);
        } else if (viewType == VIEW_SEARCH_SUGGESTIONS ) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search_suggestion, parent, false);
            holder = new SuggestionsViewHolder(v);
        } else if (viewType == VIEW_FAKE_DATA) {
            BucketLoadingView v = new BucketLoadingView(parent.getContext());
            holder = new BucketPlaceHolderViewHolder(v);
        }
        else
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photorow, parent, false);
            holder = new RowViewHolder(v);
        }

        return holder;
    }

    /**
     * Reads cart membership before toggling, so mAnimates records true only when this tap adds the
     * photo. Analytics fire only on an add: the selection event every time, and the print-score
     * event only when new features are available, Google Photos is connected and a current
     * activity exists to name the source.
     */
    private void togglePhotoInCart(Photo photo)
    {
        PrintProduct bestFittedProduct = PrintProductManager.getBestFittedPrintProductForPhoto(photo);
        boolean isAlreadyInCart = Cart.INSTANCE.containsPrint(photo);
        mAnimates.put(photo, !isAlreadyInCart);

        Cart.INSTANCE.togglePrint(photo, bestFittedProduct);

        if (!isAlreadyInCart) {
            PhotoCenterAnalytics.trackPhotoSelected(photo, bestFittedProduct);

            if (GooglePhotosConnectManager.hasAccessToNewFeatures() && GooglePhotosConnectManager.isConnected()) {
                Activity currentActivity = AbstractActivity.getCurrentActivity();

                if (currentActivity != null) {
                    String source = currentActivity.getLocalClassName();
                    PrintScoreAnalytics.trackPhotoSelected(PrintScoreManager.getPrintScore(photo), source);
                }
            }
        }
    }

    private void togglePhotoOrLaunchCropScreen(Photo photo, View view)
    {
        togglePhotoInCart(photo);
    }

    /**
     * Returns a new listener on each call; onBindViewHolder attaches one to each photo cell and
     * this reads the cell's tag to find the photo. Adding a photo whose best-fitted product finds
     * its resolution too low first shows a warning, while the stored preference allows it: the
     * positive button adds, the neutral button turns the preference off and adds, and any other
     * button leaves the cart unchanged. Removing a photo already in the cart skips the check.
     */
    public View.OnClickListener createOnClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                if (view.getTag() instanceof Photo)
                {
                    Photo photo = (Photo) view.getTag();
                    if (photo != null)
                    {
                        if (!Cart.INSTANCE.containsPrint(photo))
                        {
                            boolean isKeepShowingLowResolutionDialog = SharedPreferencesManager.getBooleanProperty("should_show_low_quality_dialog", true);
                            Point photoDimensions = PhotoManager.getPhotoSize(photo);
                            boolean isLowQuality = PrintProductManager.getBestFittedPrintProductForPhoto(photo).isResolutionTooLow(photoDimensions.x, photoDimensions.y);
                            if (isLowQuality && isKeepShowingLowResolutionDialog)
                            {
                                MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback()
                                {
                                    @Override
                                    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                        switch (which) {
                                            case POSITIVE:
                                                togglePhotoOrLaunchCropScreen(photo, view);
                                                break;
                                            case NEUTRAL:
                                                SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false);
                                                togglePhotoOrLaunchCropScreen(photo, view);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                mPhotoListSelectionInterface.showResolutionWarning(R.string.dialog_resolution_selection_content, callback);

                            }
                            else
                            {
                                togglePhotoOrLaunchCropScreen(photo, view);
                            }
                        }
                        else
                        {
                            togglePhotoInCart(photo);
                        }
                    }
                }
            }
        };
    }

    /**
     * Positions past mObjects are first moved to the last entry, so with an empty mObjects the
     * lookup lands on position -1 and returns null. Rows are dated by their first entry, either a
     * Photo or the first Photo of a List, so each row must hold at least one entry and a List
     * entry at least one photo.
     */
    @Override
    public Date getElementDate(int position)
    {
        if (position >= mObjects.size())
            return getElementDate(mObjects.size() - 1);
        if (position < 0)
            return null;
        Object itemData = mObjects.get(position);
        if (itemData instanceof HeaderData)
            return ((HeaderData) itemData).getDate();
        else if (itemData instanceof PhotoRow){
            PhotoRow row = ((PhotoRow) itemData);
            if (row.getRowData().get(0) instanceof Photo){
                return PhotoManager.getPhotoDate((Photo)row.getRowData().get(0));
            }
            //It's a bucket
            else if (row.getRowData().get(0) instanceof List){
                return PhotoManager.getPhotoDate(((List<Photo>)row.getRowData().get(0)).get(0));
            }
        }
        // Entries that are neither headers nor rows, such as the null placeholders or a GBucket,
        // take the date of the nearest earlier entry by walking back one position at a time, or
        // null when no earlier entry has a date. The loader slot takes the date of the last entry.
        return getElementDate(position-1);

    }

    /**
     * Counts the per-photo index before a position: each PhotoRow adds its cell count (the size of
     * its widths) and any other entry, null slots and headers included, adds one. For entries
     * null, null, header, a row of three and a row of two, position 5 gives 1+1+1+3+2 = 8. The
     * position must not exceed mObjects.size().
     */
    @Override
    public int getIndexAtPosition(int position)
    {
        int index = 0;
        for (int i = 0; i < position; i++)
        {
            Object item = mObjects.get(i);
            if (item instanceof PhotoRow) {
                index += ((PhotoRow) mObjects.get(i)).getWidths().size();
            }
            else{
                index++;
            }

        }
        return index;
    }

    /**
     * Adds the loader slot to the base count while the loading flag is set.
     */
    @Override
    public int getItemCount()
    {
        int size = mIsLoadingItems ? 1 : 0;
        return super.getItemCount() + size;
    }

    @Override
    public void recreateDataSet(List<?> list) {
    }

    /**
     * Rebuilds mObjects in place with one null for each fixed slot that getItemViewType expects,
     * in the same order, then the timeline entries. Connected with permission missing reserves
     * three nulls; the other two cases reserve two. connected is updated before the notify so the
     * type mapping matches the new list.
     */
    public void recreateDataSet(boolean forceRefresh) {
        if (mObjects == null)
        {
            mObjects = new ArrayList<>();
        }
        else
        {
            mObjects.clear();
        }

        // forceRefresh is passed straight to the bucket manager; the constructor passes true.
        List<Object> timelineList = GooglePhotosBucketManager.getDataSet(forceRefresh);

        connected = GooglePhotosConnectManager.isConnected();
        if (connected) {
            mObjects.add(null);
            if (showPermission()) {
                mObjects.add(null);
            }
        } else {
            //Google Photos connect card
            mObjects.add(null);
        }

        //Albums row
        mObjects.add(null);

        //Add the rest
        mObjects.addAll(timelineList);
        notifyDataSetChanged();
    }

    /**
     * Live check: true only when an activity is current, a permission listener was given, and
     * checkPermission reports false for READ_EXTERNAL_STORAGE.
     */
    private boolean showPermission() {
        AbstractActivity activity = AbstractActivity.getCurrentActivity();
        return activity != null && mShowPhotosPermissionListener != null && !PermissionsManager.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Casts the holder and the mObjects entry according to the type from getItemViewType, so that
     * mapping, onCreateViewHolder and this method must agree for every type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        int type = getItemViewType(position);
        if (type == 1)
        {
            PhotoRow row = (PhotoRow) mObjects.get(position);

            RowViewHolder holder = (RowViewHolder) viewHolder;
            holder.itemView.setTag(row);
            List<Object> rowData = row.getRowData();
            List<Integer> rowWidth = row.getWidths();

            // Let's hide all image views
            List<PhotoView> photoViews = holder.mImages;

            // Every cell is hidden first, because a recycled holder may still show cells from a
            // longer row.
            for (PhotoView piv : photoViews)
            {
                piv.itemView.setVisibility(View.GONE);
            }

            // Let's populate row data
            for (int i = 0; i < rowData.size(); i++)
            {
                // Cell i takes entry i, so a row may hold at most four entries; entries that are
                // not a Photo leave their cell hidden.
                PhotoView piv = photoViews.get(i);

                if (rowData.get(i) instanceof Photo) {
                    Photo photo = (Photo) rowData.get(i);

                    if(PrintScoreManager.isHighPrintScore(photo)) {
                        piv.mPrintScoreView.setVisibility(View.VISIBLE);
                    } else {
                        piv.mPrintScoreView.setVisibility(View.GONE);
                    }

                    // default is gone
                    piv.itemView.setVisibility(View.VISIBLE);
                    // Sizes the cell to the row's width for this entry and to the height shared by
                    // the whole row.
                    TableRow.LayoutParams params = new TableRow.LayoutParams(rowWidth.get(i), row.getHeight());
                    piv.itemView.setLayoutParams(params);
                    // The click listener reads this tag to find the photo.
                    piv.itemView.setTag(photo);
                    piv.mImageView.setVisibility(View.VISIBLE);

                    // -marginPadding because we need a space between images
                    int widthToLoad = rowWidth.get(i) - doubleImageMarginInPixel;
                    // For example, a 300 by 200 px cell with an item_offset of 4 px gives an inset
                    // of 8 and a load size of 292 by 192.
                    int heightToLoad = row.getHeight() - doubleImageMarginInPixel;

                    ImageLoaderManager.loadSplashGalleryPhoto(piv.mImageView, photo, widthToLoad, heightToLoad);
                    boolean isSelected = Cart.INSTANCE.containsPrint(photo);

                    setChecked(holder, isSelected, i, photo);

                    // An unselected cell drops any color filter left on a recycled drawable; the
                    // null check covers a drawable that has not loaded yet.
                    if (!isSelected && piv.mImageView.getDrawable() != null)
                    {
                        piv.mImageView.getDrawable().clearColorFilter();
                    }

                    // Check if print resolution is ok
                    Point photoDimensions = PhotoManager.getPhotoSize(photo);
                    boolean isLowQuality = PrintProductManager.getBestFittedPrintProductForPhoto(photo).isResolutionTooLow(photoDimensions.x, photoDimensions.y);
                    // INVISIBLE rather than GONE keeps the badge's space in the cell layout.
                    piv.mThumbLowQuality.setVisibility(isLowQuality ? View.VISIBLE : View.INVISIBLE);

                    piv.itemView.setOnClickListener(createOnClickListener());
                }
            }
        }
        else if (type == 0)
        {
            HeaderData headerData = (HeaderData) mObjects.get(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            headerViewHolder.title.setText(headerData.getDayDateString());
        }
        else if (type == VIEW_LOADER)
        {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) viewHolder;
            loaderViewHolder.update();
        }
        else if (type == VIEW_CONNECT_TO_GOOGLE_PHOTOS) {

            // Without Google Photos access the connect slot stays in the list but collapses to
            // zero height, so positions do not shift; the click listener below is still attached.
            if (!GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
                View itemView = ((GooglePhotosConnectViewHolder) viewHolder).itemView;
                itemView.getLayoutParams().height = 0;
                itemView.requestLayout();
                itemView.setVisibility(View.GONE);
            }

            ((GooglePhotosConnectViewHolder) viewHolder).connectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both the tap event and the connect call are skipped when no activity is
                    // current.
                    AbstractActivity currentActivity = AbstractActivity.getCurrentActivity();
                    if (currentActivity != null) {
                        HomeAnalytics.trackTapOnConnectFromList();
                        GooglePhotosConnectManager.connect(currentActivity);
                    }
                }
            });
        }
        else if (type == VIEW_FILE_PERMISSION) {
            ((FilePermissionViewHolder) viewHolder).permissionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mShowPhotosPermissionListener != null) {
                        mShowPhotosPermissionListener.showPhotosPermission();
                    }
                }
            });
        } else if (type == VIEW_FAKE_DATA) {
            // The placeholder view receives the GBucket itself to display.
            GBucket bucket = (GBucket) mObjects.get(position);

            BucketPlaceHolderViewHolder holder = (BucketPlaceHolderViewHolder) viewHolder;
            holder.mBucketLoadingView.setBucket(bucket);
        } else if (type == VIEW_SEARCH_SUGGESTIONS) {
            final SuggestionsViewHolder holder = (SuggestionsViewHolder) viewHolder;

            // Each chip sends the same hint it displays, looked up by its index in suggestions.
            holder.firstSuggestion.setText(suggestions.get(0));
            holder.firstSuggestion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mSearchSuggestionClickListener.onSearchSuggestionClicked(suggestions.get(0));
                }
            });

            holder.secondSuggestion.setText(suggestions.get(1));
            holder.secondSuggestion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mSearchSuggestionClickListener.onSearchSuggestionClicked(suggestions.get(1));
                }
            });

            holder.thirdSuggestion.setText(suggestions.get(2));
            holder.thirdSuggestion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mSearchSuggestionClickListener.onSearchSuggestionClicked(suggestions.get(2));
                }
            });
        }
    }

    /**
     * Only a checked cell runs scaleOverlay, so an unchecked one neither animates nor consumes its
     * mAnimates entry.
     */
    public void setChecked(RowViewHolder holder, boolean isChecked, int index, Photo photo)
    {
        PhotoView piv = holder.mImages.get(index);
        piv.mThumbOverlay.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        piv.mSelectedCheck.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

        if (isChecked)
        {
            scaleOverlay(piv, photo);
        }
    }
    /**
     * Only stores the flag and sends no notification, so the caller must notify the adapter for
     * the loader slot to appear or disappear.
     */
    public void setLoadingItems(boolean isLoadingItems)
    {
        mIsLoadingItems = isLoadingItems;
    }

    /**
     * Subtracts each entry's photo count from the index, one for a non-row entry and the cell
     * count for a row, and returns the first position where the remainder reaches zero or below.
     * With entries null, null, header, a row of three and a row of two, index 8 stops at position
     * 4 and index 0 at position 0. An index beyond the total returns 0.
     */
    @Override
    public int getPositionAtIndex(int index)
    {
        for (int i = 0; i < mObjects.size(); i++) {

            if (mObjects.get(i) instanceof PhotoRow) {
                index = index - ((PhotoRow) mObjects.get(i)).getWidths().size();
            }
            else{
                index--;
            }

            if (index <= 0)
                return i;
        }
        return 0;
    }

}
