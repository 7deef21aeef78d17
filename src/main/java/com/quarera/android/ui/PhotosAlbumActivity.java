/*
 * Shows the photos of one album in a pull-to-refresh grid. afterInject fetches the Album from
 * MemoryCache by albumFullAppId, and afterViews sets up the toolbar and grid and starts load. load
 * fetches on a shared two-thread pool and posts results to the UI thread through setThumbables and
 * render. In this class only local albums yield photos, taken from the device, filtered by parent
 * id and date-sorted; other apps give an empty list. A volatile loading flag keeps loads from
 * overlapping, and onDestroy removes the cached album.
 */
package com.quarera.android.ui;

import timber.log.Timber;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.ui.adapters.PhotoAbstractAdapter;
import com.quarera.android.ui.adapters.PhotoArrayRatioOneTapAdapter;
import com.quarera.android.ui.albums.CustomAlbumToolbar;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.Criteria;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;
import com.quarera.android.tools.cache.MemoryCache;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PhotosAlbumActivity extends AbstractPhotoAlbumActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ME = "me";
    /**
     * Static, so loads from every open instance of this screen share the same two threads.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(2);
    SwipeRefreshRecyclerView photosAlbumGridView;

    CustomAlbumToolbar toolbar;

    AppBarLayout appBarLayout;
    String albumFullAppId;
    /**
     * Handle of the latest submitted load, kept so the next load can cancel it.
     */
    private Future<?> future;
    /**
     * Set on the UI thread and cleared on a pool thread; volatile makes each thread see the
     * other's last write.
     */
    protected volatile boolean loading = false;
    Album album;
    private PhotoAbstractAdapter mAdapter;
    /**
     * List handed to the adapter. It is only modified inside the UI-thread runnable in
     * setThumbables.
     */
    private List<Photo> mDataset;
    /**
     * Type descriptor shared by every Criteria that getAlbumPhotos builds.
     */
    private static JCLASS jclass = new JCLASS(Photo.class, Photo.FIELD.class, Long.class);
    /**
     * Filter value that keeps every device photo instead of those of one album.
     */
    private static final String ALL = "all";

    /**
     * Builds a query on app, parent album id, user and owner. The owner is stored under an Album
     * field key while the other three use Photo keys.
     */
    private static Criteria getAlbumPhotos(APP app, String user, String ownerId, String filter) {
        Criteria criteria = new Criteria(jclass);
        criteria.put(Photo.FIELD.app, app);
        criteria.put(Photo.FIELD.appParentId, filter);
        criteria.put(Photo.FIELD.appUserId, user);
        criteria.put(Album.FIELD.appOwnerId, ownerId);
        return criteria;
    }

    /**
     * Keeps the device photos whose parent id equals filter, or all of them for ALL, and sorts
     * them by creation or import date. Any exception, including a null filter with a non-empty
     * list, is logged and yields null.
     */
    static List<Photo> getDevicePhotos(String filter) {
        try {
            List<Photo> photos = MediaManager.getDevicePhotos(null, null);
            if (!ALL.equals(filter)) {
                // Removing through the iterator lets the list shrink while it is walked;
                // list.remove inside a for-each would throw ConcurrentModificationException.
                Iterator<Photo> iterator = photos.iterator();
                while (iterator.hasNext()) {
                    Photo photo = iterator.next();
                    if (!filter.equals(photo.getParentId())) {
                        iterator.remove();
                    }
                }
            }

            ToolDate.sortByDateCreationOrDateImport(photos);

            return photos;
        } catch (Exception ex) {
            Timber.e(ToolException.stack2string(ex));
            return null;
        }
    }

    private void initSwipeRefreshRecyclerView() {
        // This list is given to the adapter below, refilled later by setThumbables and handed back
        // through recreateDataSet.
        mDataset = computeDataSet();
        mAdapter = new PhotoArrayRatioOneTapAdapter(mDataset, this, this);
        photosAlbumGridView.fastInitPhotoList(this, mAdapter, getNoDataText(), R.drawable.ic_no_photo);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        photosAlbumGridView.addItemDecoration(itemDecoration);

        // Loading starts only once the adapter and grid exist, because render and setThumbables
        // both use them.
        load();
    }

    private void setUpActionBar() {
        setSupportActionBar(toolbar);
        toolbar.setActivity(this);
        toolbar.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = findViewById(R.id.album_name);
        textView.setText(MediaManager.cleanAlbumTitle(album, false));
        toolbar.bringToFront();
        // View.setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Elevation follows how far the bar has collapsed, capped at 4dp.
                    // verticalOffset is 0 when expanded and negative when scrolled, so at density
                    // 2 an offset of -3 gives 3 px and -20 is capped at 8 px.
                    float elevation = Math.min(4 * getResources().getDisplayMetrics().density, -verticalOffset);
                    toolbar.setElevation(elevation);
                }
            });
        }
    }

    /**
     * PhotosAlbumActivity_ calls this before super.onCreate, right after injecting albumFullAppId.
     * album stays null when nothing is cached under that id.
     */
    void afterInject() {
        album = (Album) MemoryCache.get().getObject(albumFullAppId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    /**
     * Runs once the view fields are bound. A missing album closes the screen before any code that
     * dereferences album can run.
     */
    void afterViews() {
        if (album == null) {
            Timber.w("null album");
            finish();
            return;
        } else {
            setUpActionBar();
        }
        initSwipeRefreshRecyclerView();
    }

    /**
     * Public and overridable, so a subclass may seed the grid before the first load finishes.
     */
    public List<Photo> computeDataSet() {
        return new ArrayList<>();
    }

    protected Criteria createCriteria() {
        APP app = album.getApp();
        String user = album.getAppUserId();

        final Criteria criteria;
        // Local albums are queried with the fixed "me" user and owner; other apps use the album's
        // own user and owner ids.
        if (app == APP.LOCAL) {
            criteria = getAlbumPhotos(album.getApp(), ME, ME, album.getAppId());
        } else {
            criteria = getAlbumPhotos(app, user, album.getAppOwnerId(), album.getAppId());
        }
        return criteria;
    }

    /**
     * recurse is unused here. For local albums the parent id set by createCriteria, the album's
     * app id, selects the device photos; any other app logs an error and returns null.
     */
    protected List<Photo> getFreshThumbables(boolean recurse, Criteria criteria) {
        if (criteria.get(Photo.FIELD.app) == APP.LOCAL) {
            return getDevicePhotos((String) criteria.get(Photo.FIELD.appParentId));
        } else {
            Timber.e("user accounts photos no longer supported");
        }
        return null;
    }

    
    protected String getNoDataText() {
        // When a local album's external storage is not mounted, the empty view shows the
        // unplug_device string instead of no_photo.
        if (album != null && album.getApp() == APP.LOCAL && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Timber.d("getExternalStorageState : " + Environment.getExternalStorageState());
            return getString(R.string.unplug_device);
        } else {
            return getString(R.string.no_photo);
        }
    }

    protected final void load() {
        // A call made while a load is running returns at once, so pulling to refresh during a load
        // does nothing.
        if (!loading) {
            loading = true;
            render(true);
        } else {
            // Return because the method is already run
            return;
        }
        // If a previous load is still running, cancel it before submitting again
        if (future != null && !future.isDone() && !future.isCancelled()) {
            // cancel(true) also interrupts the previous task's thread if that task is still
            // running.
            future.cancel(true);
        }

        future = executor.submit(new Runnable() {

            @Override
            public void run() {
                // A new list is built on each run, so the isEmpty check below is true and the
                // fetch runs every time.
                final List<Photo> resultThumbables = new ArrayList<>();
                try {
                    Criteria criteria = createCriteria();
                    // Reads mDataset's size from this pool thread to decide whether the query asks
                    // for a refresh.
                    boolean refresh = shouldRefresh();
                    if (refresh || resultThumbables.isEmpty()) {
                        if (criteria != null) {
                            criteria.setRefresh(refresh);
                        }
                        List<Photo> thumbables = getFreshThumbables(false, criteria);

                        if (thumbables != null && !thumbables.isEmpty()) {
                            for (Photo image : thumbables) {
                                // contains compares with Photo.equals, so duplicate photos are
                                // dropped at the cost of a quadratic pass.
                                if (!resultThumbables.contains(image)) {
                                    resultThumbables.add(image);
                                }
                            }
                        }
                    }
                    sort(resultThumbables);
                } catch (Throwable ex) {
                    Timber.e(ToolException.stack2string(ex));
                } finally {
                    setThumbables(resultThumbables);
                    render(false);
                    // Cleared last, after the UI updates are posted, so the next load cannot start
                    // before this one has queued its results.
                    loading = false;
                }
            }
        });
    }

    protected void render(boolean clear) {
        // render is called from the load thread as well, so the view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clear true shows the spinner with loading text and image; false stops it and
                // restores the no-data text and image.
                photosAlbumGridView.setRefreshing(clear);
                if (clear) {
                    photosAlbumGridView.setEmptyViewText(getString(R.string.loading));
                    photosAlbumGridView.setEmptyViewImage(R.drawable.ic_photos_permission);
                } else {
                    photosAlbumGridView.setEmptyViewText(getNoDataText());
                    photosAlbumGridView.setEmptyViewImage(R.drawable.ic_no_photo);
                }
            }
        });
    }

    protected void setThumbables(final List<Photo> thumbables) {
        if (thumbables != null) {
            // Sorted on the calling thread before the hop to the UI thread; the load task has
            // already sorted this list once.
            sort(thumbables);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // update data set
                        mDataset.clear();
                        // The same list object is cleared and refilled. The finally block still
                        // passes it to the adapter if copying fails part way.
                        for (Photo image : thumbables) {
                            if (!mDataset.contains(image)) {
                                mDataset.add(image);
                            }
                        }
                    } catch (Throwable ex) {
                        Timber.e(ToolException.stack2string(ex));
                    } finally {
                        // update adapter data set
                        mAdapter.recreateDataSet(mDataset);
                    }

                }
            });
        }
    }

    protected boolean shouldRefresh() {
        // For example, an empty grid against an album whose size is 25 gives true on the first
        // load.
        return mDataset.size() != album.getSize();
    }

    @Override
    public void showResolutionWarning(int adId, MaterialDialog.SingleButtonCallback slCallBack) {
        DialogManager.showActionResolutionWarningDialog(this, adId, slCallBack);
    }

    protected void sort(List<Photo> thumbables) {
        // Only stream albums are re-sorted here; local photos already arrive date-sorted from
        // getDevicePhotos.
        if (album.isStream()) {
            // date creation or date import
            ToolDate.sortByDateCreationOrDateImport(thumbables);
        }
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    protected void onUserResume(boolean hasResumed) {
        super.onUserResume(hasResumed);
    }

    @Override
    protected void onRefreshSelection() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onOptionsItemSelected2(MenuItem item) {
        return super.onOptionsItemSelected2(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the album cached under albumFullAppId once the screen is destroyed.
        MemoryCache.get().removeObject(albumFullAppId);
    }

    public void notifyDataChanged(int position) {
        mAdapter.refreshItem(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Takes the middle visible position, rounded up: first 10 and last 25 give ceil(17.5) =
        // 18.
        int pos = (int) Math.ceil(
                (photosAlbumGridView.getLayoutManager().findFirstVisibleItemPosition() +
                        photosAlbumGridView.getLayoutManager().findLastVisibleItemPosition()) / 2.0);
        // The position becomes a data index through the old adapter and goes back through the new
        // one, so the same photo stays in view after the rebuild.
        int index = this.mAdapter.getIndexAtPosition(pos);
        mAdapter = new PhotoArrayRatioOneTapAdapter(mDataset, this, this);
        photosAlbumGridView.fastInitPhotoList(this, mAdapter, getNoDataText(), R.drawable.ic_no_photo);
        photosAlbumGridView.getLayoutManager().scrollToPosition(mAdapter.getPositionAtIndex(index));
    }
}
