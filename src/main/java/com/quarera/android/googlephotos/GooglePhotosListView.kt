/*
 * Shows a grid of photos in a swipe-to-refresh list and pages more in through a GooglePhotosLoader
 * that the host supplies. The host must call the public init first, since it builds the adapter,
 * adds the scroll listener, and then either asks the loader for the first page or shows the photos
 * passed in. The loading flag is the shared state: any page request sets it and only refreshPhotos
 * clears it, so scrolling cannot start a second request while one is pending.
 */
package com.quarera.android.googlephotos

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quarera.android.ui.ItemOffsetDecoration
import com.quarera.android.ui.SwipeRefreshRecyclerView
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.android.ui.adapters.PhotoArrayRatioOneTapAdapter
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager

import timber.log.Timber
class GooglePhotosListView : SwipeRefreshRecyclerView, SwipeRefreshLayout.OnRefreshListener
{
    // Created only in the public init; onRefreshSelection checks isInitialized, while
    // refreshPhotos relies on init having run.
    private lateinit var adapter : PhotoArrayRatioOneTapAdapter

    // Pagination guard, set from a page request until refreshPhotos hands back results.
    private var loading = false
    private var loader : GooglePhotosLoader? = null

    constructor(context : Context) : this(context, null)
    constructor(context : Context,
                attrs : AttributeSet?) : this(context, attrs, 0)

    constructor(context : Context,
                attrs : AttributeSet?,
                defStyleAttr : Int) : super(context, attrs, defStyleAttr)
    {
        // Both shorter constructors delegate here, so the item spacing is added exactly once
        // whichever constructor inflation uses.
        init()
    }

    private fun init()
    {
        addItemDecoration(ItemOffsetDecoration(context, R.dimen.item_offset))
    }

    fun init(photoList: List<Photo>,
             loadingItems: Boolean,
             loader: GooglePhotosLoader,
             photoListSelectionInterface: PhotoAbstractAdapter.PhotoListSelectionInterface,
             selectable: Boolean,
             photoSelectionListener: PhotoArrayRatioOneTapAdapter.PhotoSelectedListener? = null,
             permissionCallBack : PermissionsManager.ShowPhotosPermissionListener? = null,
             showHeaders : Boolean = true)
    {
        // Starts empty; photos go in below through recreateDataSet or arrive later through
        // refreshPhotos.
        adapter = PhotoArrayRatioOneTapAdapter(ArrayList(), context, photoListSelectionInterface, selectable, permissionCallBack)

        if (photoSelectionListener != null)
        {
            adapter.setPhotoSelectedListener(photoSelectionListener)
        }

        fastInitPhotoList(this, adapter, context.getString(R.string.no_photo), R.drawable.ic_no_photo)

        addOnScrollListener(object : RecyclerView.OnScrollListener()
                            {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
                                {
                                    // Only downward scrolls (positive dy) can trigger paging, and
                                    // loadPhotos still applies its own threshold and guard.
                                    if (dy > 0)
                                    {
                                        loadPhotos()
                                    }
                                }
                            })
        if (!showHeaders)
        {
            adapter.hideHeaders()
        }

        this.loader = loader
        // With no photos, the placeholder is shown and the first page requested; otherwise a list
        // of 20 or fewer adapter items fetches the next page at once, because it may be too short
        // to scroll and so would never reach onScrolled.
        if (photoList.isEmpty())
        {
            loading = true
            adapter.setLoadingItems(true)
            adapter.notifyDataSetChanged()
            loader.loadFirstPage()
        }
        else
        {
            adapter.setLoadingItems(loadingItems)
            adapter.recreateDataSet(photoList)
            if (adapter.itemCount <= 20)
            {
                loading = true
                loader.loadNext()
            }
        }
    }

    private fun loadPhotos()
    {
        val lm : GridLayoutManager = layoutManager
        val totalItemCount = lm.itemCount
        val lastVisibleItemPosition = lm.findLastVisibleItemPosition()

        // Pagination system
        if (!loading && lastVisibleItemPosition >= totalItemCount - 20)
        {
            // Example: with 100 items a request fires once the last visible position reaches 80;
            // setting the flag first stops later scroll events from repeating it.
            loading = true
            Timber.d("loading new page")
            loader?.loadNext()
        }
    }

    override fun onRefresh()
    {
        loader?.onRefresh()
        // The spinner is stopped at once rather than waiting for the loader to answer.
        isRefreshing = false
    }

    fun onRefreshSelection()
    {
        // A screen that closes before it sets up its list (an unknown album) still resumes: nothing to refresh
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
    }

    fun refreshPhotos(photoList : List<Photo>, showLoading : Boolean)
    {
        // Clears the pagination guard; an empty list with more to load restarts from the first
        // page and keeps the guard set.
        loading = false
        if (photoList.isEmpty() && showLoading)
        {
            loading = true
            loader?.loadFirstPage()
        }
        // The adapter's loading items follow showLoading whether or not a first-page request was
        // started above.
        adapter.setLoadingItems(showLoading)
        adapter.recreateDataSet(photoList)
    }

    fun setPaddingTop(top : Int)
    {
        // Only the inner list is padded, and its left, right and bottom padding are reset to zero.
        mRecyclerView.setPadding(0, top, 0, 0)
    }

    // Implemented by the host; after loadNext or loadFirstPage the guard stays set until
    // refreshPhotos is called, so paging halts until then.
    interface GooglePhotosLoader
    {
        fun loadNext()
        fun loadFirstPage()
        fun onRefresh()
    }
}
