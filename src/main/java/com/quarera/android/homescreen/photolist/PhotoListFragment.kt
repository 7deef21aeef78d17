/*
 * A fragment that shows one photo list, fed from the Google Photos album keyed "0" when connected
 * and from the device's photos otherwise. It switches between the list, an empty-state view and a
 * storage-permission screen. Updates arrive from view creation, the list's refresh and paging
 * callbacks, album-update callbacks from GooglePhotosConnectManager, and string events on the
 * default EventBus. These mostly end in refreshAlbum for the data and changeLayoutVisibilities for
 * the visible layout. Both look views up through requireView, so they must only run while the
 * fragment has a view.
 */
package com.quarera.android.homescreen.photolist

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.GooglePhotosListView
import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.android.homescreen.HomeAnalytics
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.chroma.tools.MediaManager
import android.widget.TextView
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class PhotoListFragment : AbstractPhotoListFragment(), GooglePhotosListView.GooglePhotosLoader, GooglePhotosConnectManager.GooglePhotoAlbumUpdatedListener, PermissionsManager.ShowPhotosPermissionListener {

    /**
     * Sets up the list with an empty list, then fills it through refreshAlbum. hasMore is true
     * when the album still has a next page token or has no photos yet: an album with 20 photos and
     * a null token gives false, and an empty album gives true. It is false when not connected or
     * when loading medias failed. The host activity must implement PhotoListSelectionInterface, or
     * the cast throws.
     */
    private fun initPhotoList() {
        val activity = activity ?: return
        val isConnectedGPhotos = GooglePhotosConnectManager.isConnected() && !GooglePhotosConnectManager.errorLoadingMedias
        val album = if (isConnectedGPhotos) GooglePhotosConnectManager.getAlbum("0") else null
        val hasMore = album?.let { it.nextPageToken != null || it.photos.isEmpty() } ?: false
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).init(ArrayList(), hasMore, this, activity as PhotoAbstractAdapter.PhotoListSelectionInterface, true, null, this)
        refreshAlbum()
    }

    /**
     * Chooses the source by connection state alone. Connected with photos shows
     * MediaMergeManager's merged list, paging while a next token exists. Connected with an empty
     * album shows an empty list flagged as having more. Connected with no album leaves the list
     * unchanged. Not connected shows the device photos with no paging.
     */
    private fun refreshAlbum() {
        if (GooglePhotosConnectManager.isConnected()) {
            val album = GooglePhotosConnectManager.getAlbum("0")
            if (album != null) {
                if (!album.photos.isEmpty()) {
                    requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).refreshPhotos(MediaMergeManager.getMergedPhotoList(), album.nextPageToken != null)
                } else {
                    requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).refreshPhotos(ArrayList(), true)
                }
            }
        } else {
            requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).refreshPhotos(MediaManager.getDevicePhotos(null, null), false)
        }
    }

    /**
     * Picks exactly one of three states: the permission screen when not connected and storage
     * permission is missing, the no-photos view when not connected and the device has no photos,
     * and the list otherwise. A null context counts as not connected. The list is made INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    override fun changeLayoutVisibilities() {
        val isConnected = this.context?.let { GooglePhotosConnectManager.isConnected() } ?: false

        if (!isConnected && !PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.noPhotosView).visibility = View.GONE

            // The plain permission screen is used when Google Photos access is available.
            // Otherwise the NoGooglePhotos screen is used, and its texts depend on the permission
            // state.
            if (GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
                requireView().findViewById<View>(R.id.permissionLayout).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.permissionLayoutNoGooglePhotos).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.permissionLayout).visibility = View.GONE
                requireView().findViewById<View>(R.id.permissionLayoutNoGooglePhotos).visibility = View.VISIBLE
                // -2: the permission can no longer be requested, only granted from the settings
                if (PermissionsManager.getPermissionState(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionsManager.PERMISSION_NEVER_ASK_AGAIN) {
                    requireView().findViewById<TextView>(R.id.permissionButtonNoGooglePhotos).setText(R.string.go_to_settings)
                    requireView().findViewById<TextView>(R.id.permissionTextNoGooglePhotos).setText(R.string.photo_permission_text_settings)
                } else {
                    requireView().findViewById<TextView>(R.id.permissionButtonNoGooglePhotos).setText(R.string.grant_permission)
                    requireView().findViewById<TextView>(R.id.permissionTextNoGooglePhotos).text = getString(R.string.photo_permission_text, getString(R.string.app_name))
                }
            }
        } else {
            if (!isConnected && MediaManager.getDevicePhotos(null, null).isEmpty()) {
                requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.noPhotosView).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.permissionLayout).visibility = View.GONE
                requireView().findViewById<View>(R.id.permissionLayoutNoGooglePhotos).visibility = View.GONE
            } else {
                requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.noPhotosView).visibility = View.GONE
                requireView().findViewById<View>(R.id.permissionLayout).visibility = View.GONE
                requireView().findViewById<View>(R.id.permissionLayoutNoGooglePhotos).visibility = View.GONE
            }
        }
    }

    /**
     * Both page requests use the same album key "0" that refreshAlbum reads.
     */
    override fun loadFirstPage() {
        GooglePhotosConnectManager.loadAlbumFirstPage("0", this)
    }

    override fun loadNext() {
        GooglePhotosConnectManager.updateMedia("0", this)
    }

    override fun moveToTop() {
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).moveToPosition(0)
    }

    /**
     * Runs on the UI thread because refreshAlbum touches views. If the fragment has no activity,
     * the update is dropped.
     */
    override fun onAlbumUpdated() {
        activity?.runOnUiThread { refreshAlbum() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photolist, container, false)
    }

    /**
     * Clearing the shared instance makes the next getInstance call create a new fragment.
     */
    override fun onDestroy() {
        sInstance = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        // Every branch below reaches requireView, which throws without a view, so events arriving
        // while there is no view are ignored.
        if (view == null) return
        if ("photos_permission_granted" == event) {
            onPhotosPermissionGranted()
        } else if ("google_photos_init" == event) {
            refreshAlbum()
            changeLayoutVisibilities()
        } else if ("google_photos_disconnected" == event) {
            changeLayoutVisibilities()
        } else if ("refresh_selection" == event) {
            // hasPermission is set before the handler runs, so later refresh_selection events do
            // not repeat it once the permission has been seen.
            if (!hasPermission) {
                if (PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    hasPermission = true
                    onPhotosPermissionGranted()
                }
            }
        }
    }

    /**
     * Updates the visible layout first, then posts recreate_dataset on the default bus between
     * turning the list's refreshing indicator on and off.
     */
    override fun onPhotosPermissionGranted() {
        changeLayoutVisibilities()
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).setRefreshing(true)
        EventBus.getDefault().post("recreate_dataset")
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).setRefreshing(false)
    }

    override fun onRefresh() {
        refreshAlbum()
    }

    /**
     * initPhotoList runs before changeLayoutVisibilities, so the list is set up before its
     * visibility is chosen. Both permission buttons track the same analytics event and ask for
     * permission the same way.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPhotoList()
        requireView().findViewById<View>(R.id.permissionButton).setOnClickListener {
            HomeAnalytics.trackTapOnConnectFromPermissionScreen()
            askForPermissions()
        }
        requireView().findViewById<TextView>(R.id.permissionButtonNoGooglePhotos).setOnClickListener {
            HomeAnalytics.trackTapOnConnectFromPermissionScreen()
            askForPermissions()
        }
        requireView().findViewById<View>(R.id.googlePhotosConnectButton).setOnClickListener { v ->
            val currentActivity = AbstractActivity.getCurrentActivity()
            if (currentActivity != null) {
                HomeAnalytics.trackTapOnConnectFromList()
                GooglePhotosConnectManager.connect(currentActivity)
            }
        }

        changeLayoutVisibilities()
    }

    override fun recreateDataset() {
        refreshAlbum()
    }

    /**
     * Unlike moveToTop, which jumps straight to position 0, this scrolls there smoothly.
     */
    fun scrollToTop() {
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).smoothScrollToPosition(0)
    }

    override fun showPhotosPermission() {
        HomeAnalytics.trackTapOnPermissionFromList()
        askForPermissions()
    }

    override fun updateContent() {
        requireView().findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).onRefreshSelection()
    }

    companion object {
        private var sInstance: PhotoListFragment? = null

        @JvmStatic
        fun getInstance(): PhotoListFragment {
            if (sInstance != null) {
                return sInstance as PhotoListFragment
            }
            sInstance = PhotoListFragment()
            return sInstance as PhotoListFragment
        }
    }
}
