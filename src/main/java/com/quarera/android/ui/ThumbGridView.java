/*
 * Abstract pull-to-refresh grid of Thumbable items. It switches between a grid SwipeRefreshLayout
 * and an empty-state SwipeRefreshLayout by visibility. A load runs on a shared executor in stages.
 * It keeps the items already shown, or else reads the disk cache keyed by Criteria, and then asks
 * the subclass for fresh items. It sorts and persists the merged list and publishes it to the
 * adapter on the UI thread. Subclasses supply the adapter, the fresh-data source and the item
 * class. They can override filtering, sorting, criteria, refresh policy and a hash that triggers
 * reloads on resume. The constructor starts the first load itself.
 */
package com.quarera.android.ui;


import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Utils;
import com.quarera.android.tools.cache.DiskLruCache;
import com.quarera.android.ui.interfaces.DestroyView;
import com.quarera.android.ui.interfaces.PauseView;
import com.quarera.android.ui.interfaces.ResumeView;
import com.quarera.android.widget.ExtendedGridView;
import com.quarera.android.widget.ImageViewRenderer;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.thumb.ThumbView;
import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ThumbGridView<E extends Thumbable> extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, DestroyView, PauseView, ResumeView {

    private static final Logger LOG = LoggerFactory.getLogger(ThumbGridView.class);

    /**
     * Static, so at most two loads run at once across all grids in the process.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * When a cell moves to the scrap heap detached and tagged, reset is called on it if it is a
     * ThumbView, so a recycled cell does not keep stale content.
     */
    static final AbsListView.RecyclerListener recyclerListener = new AbsListView.RecyclerListener() {

        @Override
        public void onMovedToScrapHeap(View view) {
            if (view instanceof ThumbView && view.getParent() == null && view.getTag() != null) {
                ((ThumbView) view).reset();
            }
        }
    };

    /**
     * Tracks the current background load so a new load can interrupt one that is still running.
     */
    private Future<?> future;
    /**
     * Synchronized because the executor thread copies it while the UI thread clears and refills
     * it.
     */
    protected final List<E> thumbables = Collections.synchronizedList(new ArrayList<E>());

    SwipeRefreshLayout swipeLayout;
    SwipeRefreshLayout emptySwipeLayout;
    TextView emptyViewTv;

    /**
     * Field initializers run before the constructor body and before any subclass fields are set.
     * An override of createRefreshableView must not rely on subclass state.
     */
    ExtendedGridView extendedGridView = createRefreshableView();

    protected String selectedFullAppId;

    protected String getNoDataText() {
        return getContext().getString(R.string.no_data);
    }

    private SimpleAdapter<E> listAdapter;

    /**
     * Scrolls to the first item whose getFullAppId equals selectedFullAppId. If nothing matches,
     * it does nothing.
     */
    private Runnable scrollToSelectedThumbRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedFullAppId != null) {
                for (int i = 0; i < thumbables.size(); i++) {
                    if (thumbables.get(i).getFullAppId().equals(selectedFullAppId)) {
                        scrollToThumbable(i);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Order matters. The layouts and column count are set up first. Then init(objects) runs so
     * subclasses can take their arguments before createAdapter. The intent is read and load(false)
     * starts the first load. The context must be an AbstractActivity because getActivity casts it.
     */
    ThumbGridView(Context context, AttributeSet attrs, Object... objects) {
        super(context, attrs);

        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(extendedGridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        final View emptyView = View.inflate(context, R.layout.no_data, null);

        emptyViewTv = emptyView.findViewById(R.id.no_data_text);

        addView(swipeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        emptySwipeLayout = new SwipeRefreshLayout(context);
        emptySwipeLayout.addView(emptyView);

        addView(emptySwipeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        emptySwipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeResources(
                R.color.redw, R.color.white, R.color.redw, R.color.white);

        emptySwipeLayout.setColorSchemeResources(
                R.color.redw, R.color.white, R.color.redw, R.color.white);

        getRefreshableView().setDividerHeight(0);
        getRefreshableView().setNbColumns(computeColumnSize());


        init(objects);

        listAdapter = createAdapter();
        getRefreshableView().setAdapter(listAdapter);

        requestFocus();

        // No load has started yet, so isLoaded is false and the scroll to the selected item waits
        // for notifyDataSetRunnable after data arrives.
        onIntentUpdate(getActivity().getIntent());

        load(false);
    }

    public ExtendedGridView getRefreshableView() {
        return extendedGridView;
    }

    protected ExtendedGridView createRefreshableView() {
        ExtendedGridView extendedGridView = new ExtendedGridView(getContext(), null);
        extendedGridView.setRecyclerListener(recyclerListener);
        return extendedGridView;
    }

    /**
     * Empties the adapter at once. The load(false) call is ignored if a load is already in
     * progress.
     */
    public void reset() {
        thumbables.clear();
        load(false);
        runOnUiThread(notifyDataSetRunnable);
    }

    /**
     * Runs inline on the main thread and posts to the activity otherwise, so callers may use it
     * from any thread.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Takes the selected id only if none is pending. The scroll is scheduled here only when a load
     * has already started. Otherwise the post-load notify triggers it.
     */
    void onIntentUpdate(Intent intent) {
        if (selectedFullAppId == null) {
            try {
                if (intent.getExtras() != null) {
                    selectedFullAppId = intent.getExtras().getString("selectedFullAppId");
                }

                if (selectedFullAppId != null && isLoaded()) {
                    postDelayed(scrollToSelectedThumbRunnable, 100);
                }
            } catch (Throwable e) {
                LOG.error(ToolException.stack2string(e));
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getRefreshableView().setNbColumns(computeColumnSize());
    }

    protected int getRequestedThumbWidth() {
        return Utils.getMaxThumbnailSize();
    }

    protected void scrollToThumbable(int position) {
        // Clamps the position to the range 0 to count. For example, -3 becomes 0, and 50 with 20
        // items becomes 20.
        getRefreshableView().setSelection(Math.max(0, Math.min(getRefreshableView().getCount(), position)));
    }

    protected int getContainerWidth() {
        return Utils.getScreenSize().x;
    }

    // calcul le nombre de colonnes
    protected int computeColumnSize() {

        int requestedThumbWidth = getRequestedThumbWidth();

        int disponibleContainerWidth = getContainerWidth();

        // Integer division, so getRequestedThumbWidth must be positive. With a 1080 px width and a
        // 300 px thumb: cols = 3, and each cell is 360 px. A thumb wider than the screen still
        // gives 1 column.
        int cols = Math.max(1, disponibleContainerWidth / requestedThumbWidth);

        // Cells are square, and leftover pixels are dropped. For example, 1080 / 7 gives 154.
        computed_req_width = disponibleContainerWidth / cols;

        computed_req_height = computed_req_width;

        return cols;
    }

    /**
     * These defaults apply only until computeColumnSize runs, which happens in the constructor and
     * on each configuration change.
     */
    protected int computed_req_height = 100;
    protected int computed_req_width = 100;

    public int getComputedReqHeight() {
        return computed_req_height;
    }

    public int getComputedReqWidth() {
        return computed_req_width;
    }

    protected void init(Object... objs) {
    }

    public AbstractActivity getActivity() {
        return (AbstractActivity) getContext();
    }

    protected boolean accept(E content) {
        return true;
    }

    /**
     * A null list is ignored and nothing is notified. Otherwise the list is sorted in place on the
     * calling thread. On the UI thread the items replace the current ones, with duplicates by
     * equals dropped, and the matching layout is made visible. The adapter is always notified,
     * even after an error.
     */
    protected void setThumbables(final List<E> contentList) {
        if (contentList != null) {

            sort(contentList);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        thumbables.clear();
                        for (E content : contentList) {
                            if (!thumbables.contains(content)) {
                                thumbables.add(content);
                            }
                        }

                        if (thumbables.isEmpty()) {
                            swipeLayout.setVisibility(GONE);
                            emptySwipeLayout.setVisibility(VISIBLE);
                        } else {
                            emptySwipeLayout.setVisibility(GONE);
                            swipeLayout.setVisibility(VISIBLE);
                        }
                    } catch (Throwable tt) {
                        LOG.error(ToolException.stack2string(tt));
                    } finally {
                        notifyDataSetRunnable.run();
                    }
                }
            });
        }
    }

    /**
     * Drives both spinners. While loading, the empty layout is shown only if there are no items
     * yet. Visibility is switched back by setThumbables, not here.
     */
    protected void render(final boolean loading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(loading);
                emptySwipeLayout.setRefreshing(loading);

                if (loading) {
                    emptyViewTv.setText("Loading...");
                    if (thumbables.isEmpty()) {
                        emptySwipeLayout.setVisibility(VISIBLE);
                        swipeLayout.setVisibility(GONE);
                    }
                } else {
                    emptyViewTv.setText(getNoDataText());
                }
            }
        });
    }

    /**
     * Volatile because load sets it on the calling thread and the executor clears it.
     */
    protected volatile boolean loading = false;

    /**
     * User pulled down SwipeLayout
     */
    @Override
    public void onRefresh() {
        // A manual pull drops the current items and fetches fresh ones without the cache.
        load(true, true, true);
    }

    private boolean paused = false;
    protected long lastPersisted = 0;
    /**
     * Counts started loads, so isLoaded turns true as soon as the first load begins, not when it
     * ends.
     */
    protected int nbLoad = 0;

    public boolean isLoaded() {
        return nbLoad > 0;
    }

    public final void load(boolean refresh) {
        load(false, refresh, false);
    }

    public final void load(boolean clearAll, boolean refresh) {
        load(clearAll, refresh, false);
    }

    /**
     * Ignored while another load is in progress, so a call made during a load is dropped.
     */
    protected final void load(final boolean clearAll, final boolean refresh, final boolean manualRefresh) {
        if (!loading) {
            loading = true;
            nbLoad++;
            render(true);

            // Interrupts a previous task that has not finished yet.
            if (future != null && !future.isDone() && !future.isCancelled()) {
                future.cancel(true);
            }

            future = executor.submit(new Runnable() {
                @Override
                public void run() {

                    List<E> freshContentList = new ArrayList<E>();

                    try {
                        if (!clearAll) {
                            // save already loaded contents
                            for (E content : new ArrayList<E>(thumbables)) {
                                if (accept(content)) {
                                    freshContentList.add(content);
                                }
                            }
                        }

                        if (refresh) {
                            // A forced refresh drops any pending selection, so no scroll follows
                            // this load.
                            selectedFullAppId = null;
                        }

                        Criteria criteria = createCriteria();

                        // 1st retrieve them from persisted cache
                        if (freshContentList.isEmpty()) {

                            Result<E> result = getPersistedThumbables(criteria);
                            if (result != null && !result.contentList.isEmpty()) {
                                for (E content : result.contentList) {
                                    if (accept(content)) {
                                        freshContentList.add(content);
                                    }
                                }

                                lastPersisted = result.lastModified;

                                if (!freshContentList.isEmpty()) {
                                    setThumbables(freshContentList);
                                }
                            }
                        }


                        if (manualRefresh) {
                            Analytics.trackRefreshManual(ThumbGridView.this.getClass().getSimpleName());
                        }
                        // 2nd retrieve them from custom logic
                        boolean shouldRefresh = shouldRefresh();

                        // A fresh fetch happens only if refresh or shouldRefresh is set, or the
                        // list is still empty. For example, load(false) with 12 kept items and
                        // shouldRefresh false fetches nothing and only re-sorts and persists. The
                        // cache is bypassed for manual or forced refreshes.
                        if (refresh || shouldRefresh || freshContentList.isEmpty()) {
                            boolean useCache = !(manualRefresh || refresh);

                            if (criteria != null) {
                                criteria.setRefresh(refresh || shouldRefresh);
                            }

                            List<E> contentList = getFreshThumbables(useCache, criteria);
                            if (contentList != null && !contentList.isEmpty()) {
                                for (E content : contentList) {

                                    // Fresh items are appended only when not already present, so
                                    // kept items keep their position until the sort.
                                    if (!freshContentList.contains(content)) {
                                        if (accept(content)) {
                                            freshContentList.add(content);
                                        }
                                    }
                                }
                            }
                        }

                        sort(freshContentList);

                        // The whole merged list is persisted, kept items included.
                        persistThumbables(freshContentList, criteria);

                    } catch (Throwable t) {
                        LOG.error(ToolException.stack2string(t));

                    } finally {
                        // Always publishes whatever was collected, even after an exception. An
                        // empty result shows the empty view, then the spinner stops and loading is
                        // cleared.
                        setThumbables(freshContentList); // 3nd set in listAdapter, maybe not the same as the persisted list

                        render(false);

                        loading = false;

                        // Snapshot compared in onResume to decide whether to reload.
                        hashCount = getHashCount();
                    }
                }
            });
        }
    }

    protected boolean shouldRefresh() {
        return false;
    }

    /**
     * Refreshes the grid and wakes the image renderer. It also schedules the scroll if an item is
     * still selected.
     */
    private final Runnable notifyDataSetRunnable = new Runnable() {
        @Override
        public void run() {
            listAdapter.notifyDataSetChanged();
            ImageViewRenderer.wake(true);

            if (selectedFullAppId != null) {
                postDelayed(scrollToSelectedThumbRunnable, 100);
            }
        }
    };

    abstract SimpleAdapter<E> createAdapter();

    protected abstract List<E> getFreshThumbables(boolean useCache, Criteria criteria);

    protected abstract Class<E> getThumbableClass();

    /**
     * Without criteria, the cache is skipped: a warning is logged and null is returned, so load
     * moves on to the fresh fetch.
     */
    protected Result<E> getPersistedThumbables(Criteria criteria) {
        Result<E> res = null;

        if (criteria != null) {
            res = DiskLruCache.get().getAll(criteria, getThumbableClass());
        } else {
            LOG.warn("criteria is null, " + ThumbGridView.this.getClass().getSimpleName() + " should overide getPersistedThumbables");
        }

        return res;
    }

    protected void persistThumbables(List<E> contentList, Criteria criteria) {
        // Nothing is cached when createCriteria returns null, which is the default.
        if (criteria != null) {
            DiskLruCache.get().putAll(criteria, contentList, false);
        }
    }

    protected Criteria createCriteria() {
        return null;
    }

    protected void sort(final List<E> contentList) {
    }

    @Override
    public void onPause() {
        // Clearing the selection means that returning to the view does not jump to the old item.
        paused = true;
        selectedFullAppId = null;
    }

    @Override
    public void onResume() {
        if (paused) {
            paused = false;
            int newHash = getHashCount();
            // Reloads when the hash changed while paused. A higher hash forces a refresh: 3 to 5
            // calls load(true), while 5 to 3 calls load(false). With the default getHashCount of 0
            // this never fires.
            if (hashCount != newHash) {
                LOG.debug(getClass().getSimpleName() + " hashCount changed : " + hashCount + " to " + getHashCount());
                load(newHash > hashCount);
            }
        }

        // Items exist but no cells are attached, so a load is started to republish them. It is a
        // no-op if the load above is already running.
        if (getRefreshableView().getChildCount() == 0 && thumbables.size() > 0) {
            load(false);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    private int hashCount = 0;

    protected int getHashCount() {
        return 0;
    }

    @Override
    public void onDestroy() {
        getRefreshableView().onDestroy();
        ImageViewRenderer.onDestroy(this);
        EventBus.getDefault().unregister(this);
    }
}
