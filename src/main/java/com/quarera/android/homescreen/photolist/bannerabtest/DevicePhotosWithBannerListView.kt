/*
 * RecyclerView of device photos inside a swipe-refresh container, using a banner adapter. The
 * adapter stays null until init(photoList, ...) is called. Before that, onRefreshSelection and
 * refreshPhotos do nothing because of their safe calls. A pull-to-refresh only clears the spinner
 * and does not reload photos.
 */
package com.quarera.android.homescreen.photolist.bannerabtest

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quarera.android.ui.ItemOffsetDecoration
import com.quarera.android.ui.SwipeRefreshRecyclerView
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.android.ui.adapters.PhotoArrayWithBannerAdapter
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager
import java.util.ArrayList

class DevicePhotosWithBannerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SwipeRefreshRecyclerView(context, attrs, defStyle), SwipeRefreshLayout.OnRefreshListener {
    private var adapter: PhotoArrayWithBannerAdapter? = null

    init {
        // Runs for every constructor overload, so the item spacing decoration is added once per
        // view instance.
        init()
    }

    private fun init() {
        addItemDecoration(ItemOffsetDecoration(context, R.dimen.item_offset))
    }

    override fun onRefresh() {
        // Only hides the refresh indicator. New photos arrive through refreshPhotos.
        isRefreshing = false
    }

    fun onRefreshSelection() {
        adapter?.notifyDataSetChanged()
    }

    fun refreshPhotos(photoList: List<Photo>) {
        adapter?.recreateDataSet(photoList)
    }

    fun setPaddingTop(paddingTop: Int) {
        mRecyclerView.setPadding(0, paddingTop, 0, 0)
    }

    fun init(
        photoList: List<Photo>, photoListSelectionInterface: PhotoAbstractAdapter.PhotoListSelectionInterface,
        showPhotosPermissionListener: PermissionsManager.ShowPhotosPermissionListener? = null, useClassicHeader: Boolean = true,
    ) {
        // The adapter starts with an empty list. Photos are loaded at the end, after
        // fastInitPhotoList has set up the empty state and headers have optionally been hidden.
        adapter = PhotoArrayWithBannerAdapter(
            ArrayList(), context, photoListSelectionInterface, false,
            showPhotosPermissionListener,
        )

        fastInitPhotoList(this, adapter, context.getString(R.string.no_photo), R.drawable.ic_no_photo)

        if (!useClassicHeader) {
            adapter?.hideHeaders()
        }
        adapter?.recreateDataSet(photoList)
    }
}
