/*
 * Fragment that shows the home photo list with a date scrubber. It picks one of three states (a
 * storage permission prompt, a no-photos view or the list) from the Google Photos connection and
 * the storage permission. It registers with EventBus in onCreate and unregisters in onDetach.
 * String events received in between trigger reloads, permission handling and visibility updates.
 * Nearly every method reaches views through requireView, so they need the view to exist; the event
 * handler checks for that before acting.
 */
package com.quarera.android.homescreen.photolist

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.search.GooglePhotosSearchActivity
import com.quarera.android.homescreen.HomeAnalytics
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.android.ui.adapters.PhotoArrayWithDateScrubberAdapter
import com.quarera.chroma.tools.MediaManager
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoListFragmentDateScrubber : AbstractPhotoListFragment(), PermissionsManager.ShowPhotosPermissionListener, PhotoArrayWithDateScrubberAdapter.SearchSuggestionClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDetach. Between the two, any String
        // posted on the default bus reaches onEventMainThread.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photolist_date_scrubber, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPhotoList()
        requireView().findViewById<View>(R.id.permissionButton).setOnClickListener {
            HomeAnalytics.trackTapOnConnectFromPermissionScreen()
            askForPermissions()
        }
        requireView().findViewById<View>(R.id.googlePhotosConnectButton).setOnClickListener {
            // When there is no current activity, the tap does nothing and the analytics event is
            // not recorded.
            AbstractActivity.getCurrentActivity()?.let {
                HomeAnalytics.trackTapOnConnectFromList()
                GooglePhotosConnectManager.connect(it)
            }
        }

        changeLayoutVisibilities()
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).setUpFastScroller(requireView().findViewById<com.quarera.android.ui.fastscroll.GooglePhotosFastScroller>(R.id.fastScroller))
        // The search bar's on-screen position is passed along with the launch request.
        requireView().findViewById<View>(R.id.googlePhotosSearchBar).setOnClickListener { activity?.let { GooglePhotosSearchActivity.startActivity(it, getSearchBarPos()) } }
    }

    /**
     * Fills a new two-element array with the search bar's x and y screen coordinates, using
     * getLocationOnScreen.
     */
    private fun getSearchBarPos(): IntArray {
        val position = IntArray(2)
        requireView().findViewById<View>(R.id.googlePhotosSearchBar).getLocationOnScreen(position)

        return position
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun moveToTop() {
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).moveToPosition(0)
    }

    override fun updateContent() {
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).onRefreshSelection()
    }

    override fun changeLayoutVisibilities() {
        // When the fragment has no context, it is treated as disconnected without asking
        // GooglePhotosConnectManager.
        val connected = if (context != null) GooglePhotosConnectManager.isConnected() else false
        // The states are checked in order. Not connected and no storage permission shows the
        // permission layout. Not connected and no device photos shows noPhotosView. Anything else
        // shows the list. For example, when connected is true both checks are skipped and the list
        // shows even without storage permission.
        if (!connected && !PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.noPhotosView).visibility = View.GONE
            requireView().findViewById<View>(R.id.permissionLayout).visibility = View.VISIBLE
        } else if (!connected && MediaManager.getDevicePhotos(null, null).isEmpty()) {
            requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.noPhotosView).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.permissionLayout).visibility = View.GONE
        } else {
            requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.noPhotosView).visibility = View.GONE
            requireView().findViewById<View>(R.id.permissionLayout).visibility = View.GONE
        }

        // The search bar depends only on the Google Photos connection, not on the branch chosen
        // above.
        requireView().findViewById<View>(R.id.googlePhotosSearchBar).visibility = if (connected) View.VISIBLE else View.GONE
    }

    override fun showPhotosPermission() {
        HomeAnalytics.trackTapOnPermissionFromList()
        askForPermissions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        // Events can arrive after the view is destroyed. Returning here keeps requireView from
        // throwing.
        if (view == null) return
        when (event) {
            "photos_permission_granted" -> onPhotosPermissionGranted()
            "google_photos_init" -> {
                recreateDataset()
                changeLayoutVisibilities()
            }
            "google_photos_disconnected" -> {
                requireView().findViewById<com.quarera.android.ui.fastscroll.GooglePhotosFastScroller>(R.id.fastScroller).disconnected()
                changeLayoutVisibilities()
            }
            "refresh_selection" -> {
                // hasPermission, from the base class, ensures the grant handling runs only once.
                // The refresh event is the point at which a permission granted outside this
                // fragment's own request is noticed.
                if (!hasPermission && PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    hasPermission = true
                    onPhotosPermissionGranted()
                }
            }
        }
    }

    override fun onPhotosPermissionGranted() {
        changeLayoutVisibilities()
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).isRefreshing = true
        // The when block above has no branch for "recreate_dataset", so this fragment takes no
        // action on its own post.
        EventBus.getDefault().post("recreate_dataset")
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).isRefreshing = false
    }

    override fun onSearchSuggestionClicked(suggestion: String) {
        activity?.let { GooglePhotosSearchActivity.startActivity(it, getSearchBarPos(), suggestion) }
    }

    companion object {
        /**
         * Shared cached fragment returned by getInstance. It is cleared in onDestroy, so the next
         * call builds a new one.
         */
        private var instance: PhotoListFragmentDateScrubber? = null

        @JvmStatic
        fun getInstance(): PhotoListFragmentDateScrubber {
            return instance ?: PhotoListFragmentDateScrubber().also { instance = it }
        }
    }

    override fun recreateDataset() {
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).recreateDataset()
    }

    fun scrollToTop() {
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).smoothScrollToPosition(0)
    }

    private fun initPhotoList() {
        activity?.let {
            // The host activity must implement PhotoListSelectionInterface; otherwise this cast
            // throws. When there is no activity, the list is not initialised.
            requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListViewWithDateScrubber>(R.id.photoList).init(it as PhotoAbstractAdapter.PhotoListSelectionInterface, this, this)
        }
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }
}
