/*
 * Shows a swipe-to-refresh photo list whose cells come from GooglePhotosBucketManager's shared
 * data set, where adapter position p shows data set entry p - 1 and position 0 shows no entry.
 * Scrolling picks a nearby bucket and asks the manager to load its photos, one request at a time,
 * held back by the loading flag while a fling settles or the fast scroller is dragged. Manager
 * callbacks are moved onto the UI thread, where they rebuild the adapter data. After photos
 * arrive, they also restore the on-screen anchor captured just before the rebuild. The public init
 * must run before any path that touches the adapter.
 */
package com.quarera.android.googlephotos

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quarera.android.ui.ItemOffsetDecoration
import com.quarera.android.ui.SwipeRefreshRecyclerView
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.android.ui.adapters.PhotoArrayWithDateScrubberAdapter
import com.quarera.android.ui.adapters.PhotoRow
import com.quarera.android.ui.fastscroll.GooglePhotosFastScroller
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager
import java.text.SimpleDateFormat
import java.util.Date
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread
import timber.log.Timber

/**
 * --------------------------------------------------------------------------------------------
 * This view can load list of photos and date scrubber
 * --------------------------------------------------------------------------------------------
 */
class GooglePhotosListViewWithDateScrubber : SwipeRefreshRecyclerView, SwipeRefreshLayout.OnRefreshListener, GooglePhotosBucketManager.DateScrubberListener {


    constructor(context: Context) : this(context, null)

    /**
     * Both shorter constructors chain into the three-argument one, so the offset decoration is
     * added once.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Created by the public init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PhotoArrayWithDateScrubberAdapter

    /**
     * Stamped on every IDLE or DRAGGING state change; loadPhotos starts nothing within 200 ms
     * after it.
     */
    private var lastFling: Long = 0
    /**
     * True while the list is SETTLING after a fling, which makes loadPhotos return without
     * loading.
     */
    private var fling: Boolean = false
    /**
     * Direction of the last scroll outside fast-scroll use, reused by the delayed runnable once a
     * fling ends.
     */
    private var lastScrollDown = true

    /**
     * Set before a bucket or scrubber request starts and cleared only in onPhotosLoaded, so
     * loadPhotos requests no other bucket until photos report back.
     */
    private var loading = false

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private var fastScroller: GooglePhotosFastScroller? = null

    /**
     * Scroll anchor holding a cell's screen Y and what it showed: a Photo, a GBucket, or null for
     * the list's first position.
     */
    private class ItemPosition(val positionOnScreen: Int, val item: Any?)

    /**
     * Picks one bucket: the first unloaded bucket whose range holds dateCenter, otherwise a bucket
     * on screen favouring the scroll direction, otherwise one up to loadBuffer positions beyond
     * the screen edge.
     */
    private fun getNextBucketToLoad(down: Boolean, dateCenter: Date?): GBucket? {

        val dataSet: List<Any> = GooglePhotosBucketManager.getDataSet(false)

        // Find first bucket with photos to load in that range
        if (dateCenter != null) {
            // Scans the whole data set in order, so the earliest matching bucket wins even if it
            // is off screen.
            for (item in dataSet) {
                if (item is GBucket && !item.isFullyLoaded && item.dateRange.containsDate(dateCenter)) {
                    Timber.d("DateFix : bucket to load : " + SimpleDateFormat("yyyy-MM-dd").format(getObjectDate(item)))
                    // Found !
                    return item
                }
            }
        }

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        /**
         * Number of positions past the visible edge searched when no bucket is on screen.
         */
        val loadBuffer = 10
        /**
         * Returns null when positions are unknown (-1 while nothing is laid out).
         */
        if (firstVisible < 0 || lastVisible < 0) {
            return null
        }

        // First, try to load already visible buckets
        // else, try to load the nearest bucket
        // Depending where we scroll, we want to prioritize above or below first
        var nearestBucket: GBucket? = null
        if (down) {
            // priority to next buckets
            for (i in firstVisible..lastVisible) {
                // Position p shows entry p - 1, so position 0 and positions past the data set are
                // skipped.
                if (i > 0 && i - 1 < dataSet.size) {
                    val item = dataSet[i - 1]
                    if (item is GBucket && !item.error) {

                        // A bucket whose top edge is at or below the list's top is returned at
                        // once; otherwise nearestBucket ends as the last such bucket seen, the
                        // lowest one on screen.
                        if (isTopVisible(i)) {
                            return item
                        }
                        nearestBucket = item
                    }
                }
            }
            if (nearestBucket != null) {
                return nearestBucket
            }

            // then load the buckets following the last visible
            for (i in lastVisible..lastVisible + loadBuffer) {
                if (i > 0 && i - 1 < dataSet.size) {
                    val item = dataSet[i - 1]
                    if (item is GBucket && !item.error) {
                        return item
                    }
                }
            }

        } else {

            // priority to older buckets
            for (i in lastVisible downTo firstVisible) {
                if (i > 0 && i - 1 < dataSet.size) {
                    val item = dataSet[i - 1]
                    if (item is GBucket && !item.error) {
                        // Mirrors the downward case: the first bucket from the bottom whose bottom
                        // edge is still below the list's top wins, else nearestBucket ends as the
                        // topmost visible bucket.
                        if (isBottomVisible(i)) {
                            return item
                        }
                        nearestBucket = item
                    }
                }
            }
            if (nearestBucket != null) {
                return nearestBucket
            }

            // then load the buckets prior first visible
            for (i in firstVisible downTo firstVisible - loadBuffer) {
                if (i > 0 && i - 1 < dataSet.size) {
                    val item = dataSet[i - 1]
                    if (item is GBucket && !item.error) {
                        return item
                    }
                }
            }

        }
        return null

    }

    /**
     * Returns the first photo's creation date for a row, upperDateWithPhotos for a bucket, the
     * header's date, or null for any other entry.
     */
    private fun getObjectDate(o: Any?): Date? {
        return if (o is PhotoRow) {
            o.getPhotos()[0].dateCreation
        } else if (o is GBucket) {
            o.upperDateWithPhotos
        } else if (o is PhotoAbstractAdapter.HeaderData) {
            o.date
        } else null
    }


    /**
     * Captures what is on screen before the data set is rebuilt, so scrollTo can put it back at
     * the same screen Y.
     */
    private fun getObjectPosition(): ItemPosition? {

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        var somethingToAnchorPosition: Int? = 0

        val data = GooglePhotosBucketManager.getDataSet(false)

        // With the first position showing, the anchor is that cell's Y and a null item.
        if (firstVisible == 0) {
            // If we are at the top, anchor at the top
            val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(0)
            val view = viewHolder?.itemView
            if (view != null) {
                val loc = IntArray(2)
                view.getLocationOnScreen(loc)
                val locY = loc[1]
                return ItemPosition(locY, null)
            }
        }

        // The first bucket below screen Y 0 is only a fallback; any PhotoRow with a view holder in
        // the visible range returns right away and wins over it.
        var bestIndex: Any? = null
        for (i in firstVisible..lastVisible) {

            if (i > 0 && i - 1 < data.size) {
                val item = data[i - 1]

                val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i)

                if (viewHolder != null) {
                    if (item is PhotoRow) {
                        val view = viewHolder.itemView

                        // Remember the y location of the offset item
                        if (view != null) {
                            val loc = IntArray(2)
                            view.getLocationOnScreen(loc)
                            val locY = loc[1]
                            return ItemPosition(locY, item.getPhotos()[0])
                        }
                    } else if (item is GBucket) {
                        if (bestIndex == null) {
                            val view = viewHolder.itemView
                            // Remember the y location of the offset item
                            if (view != null) {
                                val loc = IntArray(2)

                                view.getLocationOnScreen(loc)
                                val locY = loc[1]
                                // A bucket whose top is at or above screen Y 0 is not used as
                                // anchor.
                                if (locY > 0) {
                                    bestIndex = item
                                    somethingToAnchorPosition = locY
                                }
                            }
                        }
                    }
                }
            }
        }

        return if (bestIndex != null) {
            ItemPosition(somethingToAnchorPosition!!, bestIndex)
        } else null
    }

    private fun getRecyclerViewOffset(): Int {
        val loc = IntArray(2)
        mRecyclerView.getLocationOnScreen(loc)
        return loc[1]
    }

    private fun init() {
        val itemDecoration = ItemOffsetDecoration(context, R.dimen.item_offset)
        addItemDecoration(itemDecoration)
    }

    private fun isBottomVisible(position: Int): Boolean {
        val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position) ?: return false
        var v = false
        val loc = IntArray(2)
        val view = viewHolder.itemView
        view.getLocationOnScreen(loc)
        val bottomLocation = loc[1] + view.height
        val y = getRecyclerViewOffset()
        if (bottomLocation >= y) {
            v = true
        }
        return v
    }

    private fun isTopVisible(position: Int): Boolean {
        val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder != null) {
            val loc = IntArray(2)
            val view = viewHolder.itemView
            view.getLocationOnScreen(loc)
            val topLocation = loc[1]
            val y = getRecyclerViewOffset()
            return topLocation >= y
        }
        return false
    }

    /**
     * Scrolls so the anchored item's cell lands at the screen Y it had before the rebuild.
     */
    private fun scrollTo(position: ItemPosition, photoToScrollTo: Photo?) {

        val recyclerViewOffset = getRecyclerViewOffset()
        val offsetDelta = context.dip(1) // prevent bad rounding
        // Example: list top at Y 200 and 1dp = 3px give 203, so a row saved at Y 500 is placed
        // with offset 297.
        val anchorOffset = recyclerViewOffset + offsetDelta

        val data = GooglePhotosBucketManager.getDataSet(false)
        val item = position.item
        // Keeps position 0 the same distance below the list's top, e.g. saved Y 260 with the list
        // at 200 gives offset 60.
        if (item == null) {
            // special case 0
            layoutManager.scrollToPositionWithOffset(0, position.positionOnScreen - recyclerViewOffset)
        } else {
            val size = data.size

            if (item is Photo) {
                // The loop does not stop at a match, so the last row holding the photo decides.
                for (i in 0 until size) {
                    if (data[i] is PhotoRow) {
                        val row = data[i] as PhotoRow
                        if (row.getPhotos().contains(item)) {
                            layoutManager.scrollToPositionWithOffset(i + 1, position.positionOnScreen - anchorOffset)
                        }
                    }
                }
            } else if (item is GBucket) {
                if (data.contains(item)) {
                    val bucket = item
                    // The bucket cell itself is the anchor target only while it is still in the
                    // data and its photos do not include photoToScrollTo; otherwise the rows
                    // holding that photo are searched.
                    if (bucket.photos == null || !bucket.photos!!.contains(photoToScrollTo)) {
                        layoutManager.scrollToPositionWithOffset(data.indexOf(bucket) + 1, position.positionOnScreen - anchorOffset)
                        return
                    }
                }


                for (i in 0 until size) {
                    // A header at entry i sits at adapter position i + 1, so this match puts the
                    // header, not the row after it, at the anchor.
                    if (data[i] is PhotoAbstractAdapter.HeaderData && data[i + 1] is PhotoRow) {
                        val row = data[i + 1] as PhotoRow
                        if (row.getPhotos()[0] == photoToScrollTo) {
                            layoutManager.scrollToPositionWithOffset(i + 1, position.positionOnScreen - anchorOffset)
                            return
                        }
                    }
                    if (data[i] is PhotoRow) {
                        val row = data[i] as PhotoRow
                        if (row.getPhotos().contains(photoToScrollTo)) {
                            layoutManager.scrollToPositionWithOffset(i + 1, position.positionOnScreen - anchorOffset)
                            return
                        }
                    }
                }
            }
        }
    }

    private fun scrollToPositionTop(position: Int) {
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Date shown at the list's top, used for the date scrubber; it falls back to the current time
     * when nothing decides.
     */
    val firstVisibleDate: Date
        get() {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            val data = GooglePhotosBucketManager.getDataSet(false)
            val recyclerViewOffset = getRecyclerViewOffset()

            for (i in first..last) {

                // Unlike the other scans, position 0 passes this check so the top of the list can
                // be reached.
                if (i >= 0 && i - 1 < data.size) {

                    // Stays -1 when the cell has no view holder.
                    var y = -1
                    val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i)

                    if (viewHolder != null) {
                        val view = viewHolder.itemView
                        val loc = IntArray(2)
                        view.getLocationOnScreen(loc)
                        y = loc[1]
                    }

                    // y is absolute on screen, and the first cell whose top is at or below the
                    // list's top decides. Position 0 yields the current time.
                    if (y >= recyclerViewOffset || i == 0) {
                        // the upper line of the cell is displayed
                        if (i > 0) {
                            val item = data[i - 1]
                            if (item is PhotoRow) {
                                return item.getPhotos()[0].dateCreation
                            } else if (item is GBucket) {
                                return item.upperDateWithPhotos
                            } else if (item is PhotoAbstractAdapter.HeaderData) {
                                return item.date
                            }
                        }
                        // Position 0, or an entry of another type, yields the current time.
                        return Date()

                    } else if (i == last) {
                        // the item is already on top of the screen
                        val item = data[i - 1]
                        if (item is PhotoRow) {
                            return item.getPhotos()[0].dateCreation
                        } else if (item is GBucket && viewHolder != null) {
                            val view = viewHolder.itemView
                            // Fraction of the bucket cell already scrolled above the list's top,
                            // e.g. list top 200, cell top -100, height 1000 gives 0.3.
                            val offsetRatio = (recyclerViewOffset - y) / (view.height * 1f)
                            return GooglePhotosBucketManager.getDateInBucketRelative(item, offsetRatio)
                        }
                    }
                }
            }
            return Date()
        }

    val isRecyclerViewScrollable: Boolean
        get() {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            // Example: 20 items with positions 0 to 19 both visible gives false.
            return last < adapter.itemCount - 1 || first > 0
        }

    val isVertical: Boolean
        get() = mRecyclerView == null || layoutManager.canScrollVertically()


    /**
     * Posted after a fling ends, using the direction of the last scroll.
     */
    private val loadPhotosRunnable = Runnable { loadPhotos(lastScrollDown) }


    /**
     * Requests one bucket when connected, idle and not fast-scrolling; a dateCenter lets the
     * request through even while the fast scroller is in use.
     */
    @Synchronized
    fun loadPhotos(down: Boolean, dateCenter: Date? = null) {
        if (GooglePhotosConnectManager.isConnected()) {
            // True within 200 ms of lastFling; a runnable posted 200 ms after it sees the
            // difference equal 200 and passes.
            val recentFling = System.currentTimeMillis() - 200 < lastFling
            // do not load while user is moving
            if (!loading && !fling && !recentFling) {
                if (fastScroller == null || !fastScroller!!.isUsingFastScroll || dateCenter != null) {
                    val nextBucket = getNextBucketToLoad(down, dateCenter)
                    if (nextBucket != null) {
                        loading = true
                        GooglePhotosBucketManager.loadPhotos(this, nextBucket)
                    }
                }
            }
        }
    }


    /**
     * Called when the scrubber pages are done: rebuilds the data, hides the loading cells and
     * tells the fast scroller its buckets are ready.
     */
    override fun onLastPageLoaded() {
        context.runOnUiThread {
            recreateDataset()
            adapter.setLoadingItems(false)
            if (fastScroller != null) {
                fastScroller!!.bucketsReady()
            }
        }
    }


    override fun onPageLoaded() {
        context.runOnUiThread { recreateDataset() }
    }

    /**
     * The anchor is read before recreateDataset because new rows inserted above would otherwise
     * push the visible cells down.
     */
    override fun onPhotosLoaded(photoList: List<Photo>) {
        context.runOnUiThread {
            val currentPosition = getObjectPosition()
            recreateDataset()
            if (currentPosition != null) {
                if (photoList.isEmpty()) {
                    scrollTo(currentPosition, null)
                } else {
                    scrollTo(currentPosition, photoList[0])
                }
            }
            // Clearing the flag and asking again chains bucket loads downward until
            // getNextBucketToLoad finds none.
            loading = false
            loadPhotos(true)
        }
    }

    /**
     * Swipe refresh only rebuilds the adapter data and then hides the spinner.
     */
    override fun onRefresh() {
        recreateDataset()
        isRefreshing = false
    }

    fun onRefreshSelection() {
        adapter.recreateDataSet(false)
    }

    fun recreateDataset() {
        // An empty data set with the manager initialized and no pages loading starts a date
        // scrubber load, showing loading cells meanwhile; otherwise only the adapter data is
        // rebuilt.
        if (GooglePhotosBucketManager.getDataSet(true).isEmpty() && GooglePhotosConnectManager.initialized && !GooglePhotosBucketManager.loadingPages) {
            loading = true
            adapter.setLoadingItems(true)
            adapter.recreateDataSet(false)
            GooglePhotosBucketManager.loadDateScrubber(this)
        } else {
            adapter.recreateDataSet(false)
        }
    }

    /**
     * Finds the first entry older than date and puts its cell at the list's top, which matches the
     * target when entries run from newest to oldest.
     */
    fun scrollToDate(date: Date) {
        mRecyclerView.stopScroll()
        val data = GooglePhotosBucketManager.getDataSet(false)
        if (!data.isEmpty()) {
            // We get the first timestamp in the list
            var referenceDate = getObjectDate(data[0])
            // A date after the first entry's date, or a first entry with no date, scrolls to the
            // top instead.
            if (referenceDate != null && !date.after(referenceDate)) {
                var index = 0
                val size = data.size
                while (index < size) {
                    // Reaching the last entry scrolls to its adapter position, data.size, without
                    // testing its date.
                    if (index == data.size - 1) {
                        scrollToPositionTop(data.size)
                        return
                    }
                    val entry = data[index]
                    referenceDate = getObjectDate(entry)
                    if (referenceDate != null) {

                        // Example: target March 10 with rows dated March 15, 12 and 8 stops at
                        // entry 2, position 3; a bucket spanning March 1 to 20 matches through its
                        // lower date.
                        if (referenceDate.before(date)) {
                            scrollToPositionTop(index + 1)
                            return
                        } else if (entry is GBucket && (entry.lowerDateWithPhotos.before(date))) {
                            scrollToPositionTop(index + 1)
                            return
                        }
                    }
                    ++index
                }

            } else {
                scrollToPositionTop(0)
            }
        }
    }

    /**
     * Links the scroller to this view before storing it; passing null only clears the field.
     */
    fun setUpFastScroller(googlePhotosFastScroller: GooglePhotosFastScroller?) {
        if (googlePhotosFastScroller != null) {
            googlePhotosFastScroller.setRecyclerView(this)
        }
        fastScroller = googlePhotosFastScroller
    }

    /**
     * Must run once before use: builds the adapter, sets up the list with its empty-state text and
     * icon, listens for scrolling and fills the data.
     */
    fun init(listener: PhotoAbstractAdapter.PhotoListSelectionInterface, searchListener: PhotoArrayWithDateScrubberAdapter.SearchSuggestionClickListener, permissionListener: PermissionsManager.ShowPhotosPermissionListener? = null) {

        adapter = PhotoArrayWithDateScrubberAdapter(context, listener, permissionListener, searchListener)

        fastInitPhotoList(this, adapter, context.getString(R.string.no_photo),
                R.drawable.ic_no_photo)

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When a fling ends the pending load is replaced by one 200 ms later, matching
                    // the recentFling window in loadPhotos.
                    RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (fling) {
                            handler.removeCallbacks(loadPhotosRunnable)
                            handler.postDelayed(loadPhotosRunnable, 200)
                        }
                        lastFling = System.currentTimeMillis()

                        fling = false
                    }
                    // Cancels any pending load while the list coasts.
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        handler.removeCallbacks(loadPhotosRunnable)
                        fling = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // do not load while the fast scroller is used
                if (fastScroller == null || !fastScroller!!.isUsingFastScroll) {
                    // A positive dy counts as scrolling down; zero or negative counts as up.
                    lastScrollDown = dy > 0
                    loadPhotos(lastScrollDown)
                }

            }

        })
        recreateDataset()
    }
}
