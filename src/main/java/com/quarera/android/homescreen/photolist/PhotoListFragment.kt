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
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager

import kotlinx.android.synthetic.main.fragment_photolist.*

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.c_2
import org.greenrobot.eventbus.m_2

/**
 * Home photo list. It shows Google Photos album "0" when connected and device photos otherwise,
 * and swaps in permission or empty-state layouts.
 */
class PhotoListFragment : AbstractPhotoListFragment(), GooglePhotosListView.GooglePhotosLoader, GooglePhotosConnectManager.GooglePhotoAlbumUpdatedListener, PermissionsManager.ShowPhotosPermissionListener {

    private fun initPhotoList() {
        // With no activity attached, setup is skipped.
        val activity = activity ?: return
        val isConnectedGPhotos = GooglePhotosConnectManager.isConnected() && !GooglePhotosConnectManager.errorLoadingMedias
        val album = if (isConnectedGPhotos) GooglePhotosConnectManager.getAlbum("0") else null
        // The list has more to load when the album has a next page token or holds no photos yet,
        // so an empty album still triggers loading. It is false when not connected, on a loading
        // error, or when no album is cached.
        val hasMore = album?.let { it.nextPageToken != null || it.photos.isEmpty() } ?: false
        photoList.init(ArrayList(), hasMore, this, activity as PhotoAbstractAdapter.PhotoListSelectionInterface, true, null, this)
        // Fill the list at once from whatever is already cached.
        refreshAlbum()
    }

    private fun refreshAlbum() {
        if (GooglePhotosConnectManager.isConnected()) {
            val album = GooglePhotosConnectManager.getAlbum("0")
            // When connected but no album is cached, the list is left unchanged.
            if (album != null) {
                if (!album.photos.isEmpty()) {
                    photoList.refreshPhotos(MediaMergeManager.getMergedPhotoList(), album.nextPageToken != null)
                } else {
                    // An empty album shows nothing but reports more to load, so paging fetches the
                    // first page.
                    photoList.refreshPhotos(ArrayList(), true)
                }
            }
        } else {
            // When not connected, only device photos are shown and there is no paging.
            photoList.refreshPhotos(MediaManager.getDevicePhotos(null, null), false)
        }
    }

    /**
     * At most one of photoList, noPhotosView and the two permission layouts is shown. A hidden
     * photoList is INVISIBLE, not GONE.
     */
    override fun changeLayoutVisibilities() {
        val isConnected = this.context?.let { GooglePhotosConnectManager.isConnected() } ?: false

        // The permission screen appears only when there is no Google Photos connection and no
        // storage permission.
        if (!isConnected && !PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            photoList.visibility = View.INVISIBLE
            noPhotosView.visibility = View.GONE

            // Show the layout with a connect option when Google Photos access exists, or the
            // permission-only layout otherwise.
            if (GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
                permissionLayout.visibility = View.VISIBLE
                permissionLayoutNoGooglePhotos.visibility = View.GONE
            } else {
                permissionLayout.visibility = View.GONE
                permissionLayoutNoGooglePhotos.visibility = View.VISIBLE
                // -2: the permission can no longer be requested, only granted from the settings
                if (PermissionsManager.getPermissionState(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) == -2) {
                    permissionButtonNoGooglePhotos.setText(R.string.go_to_settings)
                    permissionTextNoGooglePhotos.setText(R.string.photo_permission_text_settings)
                } else {
                    permissionButtonNoGooglePhotos.setText(R.string.grant_permission)
                    permissionTextNoGooglePhotos.text = getString(R.string.photo_permission_text, getString(com.quarera.pixel.R.string.app_name))
                }
            }
        } else {
            // The empty state depends on device photos only, so a connected account always shows
            // the list.
            if (!isConnected && MediaManager.getDevicePhotos(null, null).isEmpty()) {
                photoList.visibility = View.INVISIBLE
                noPhotosView.visibility = View.VISIBLE
                permissionLayout.visibility = View.GONE
                permissionLayoutNoGooglePhotos.visibility = View.GONE
            } else {
                photoList.visibility = View.VISIBLE
                noPhotosView.visibility = View.GONE
                permissionLayout.visibility = View.GONE
                permissionLayoutNoGooglePhotos.visibility = View.GONE
            }
        }
    }

    override fun loadFirstPage() {
        GooglePhotosConnectManager.loadAlbumFirstPage("0", this)
    }

    override fun loadNext() {
        GooglePhotosConnectManager.updateMedia("0", this)
    }

    override fun moveToTop() {
        photoList.moveToPosition(0)
    }

    override fun onAlbumUpdated() {
        // Album updates are applied on the UI thread, and dropped if the fragment has no activity.
        activity?.runOnUiThread { refreshAlbum() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        c_2.c().b(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photolist, container, false)
    }

    override fun onDestroy() {
        // Clears the cached instance so getInstance builds a new fragment next time.
        sInstance = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        c_2.c().c(this)
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        if ("photos_permission_granted" == event) {
            onPhotosPermissionGranted()
        } else if ("google_photos_init" == event) {
            refreshAlbum()
            changeLayoutVisibilities()
        } else if ("google_photos_disconnected" == event) {
            changeLayoutVisibilities()
        } else if ("refresh_selection" == event) {
            // Rechecks the permission here so a late grant still runs the grant handling. The
            // hasPermission flag makes it run only once.
            if (!hasPermission) {
                if (PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    hasPermission = true
                    onPhotosPermissionGranted()
                }
            }
        }
    }

    override fun onPhotosPermissionGranted() {
        changeLayoutVisibilities()
        photoList.setRefreshing(true)
        c_2.c().a("recreate_dataset")
        photoList.setRefreshing(false)
    }

    override fun onRefresh() {
        refreshAlbum()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPhotoList()
        permissionButton.setOnClickListener {
            HomeAnalytics.trackTapOnConnectFromPermissionScreen()
            askForPermissions()
        }
        permissionButtonNoGooglePhotos.setOnClickListener {
            HomeAnalytics.trackTapOnConnectFromPermissionScreen()
            askForPermissions()
        }
        googlePhotosConnectButton.setOnClickListener { v ->
            val currentActivity = AbstractActivity.getCurrentActivity()
            if (currentActivity != null) {
                HomeAnalytics.trackTapOnConnectFromList()
                GooglePhotosConnectManager.connect(currentActivity)
            }
        }

        // Set the initial visibilities once the list and buttons are set up.
        changeLayoutVisibilities()
    }

    override fun recreateDataset() {
        refreshAlbum()
    }

    fun scrollToTop() {
        photoList.smoothScrollToPosition(0)
    }

    override fun showPhotosPermission() {
        HomeAnalytics.trackTapOnPermissionFromList()
        askForPermissions()
    }

    override fun updateContent() {
        photoList.onRefreshSelection()
    }

    companion object {
        /**
         * One cached fragment, returned by getInstance until onDestroy clears it.
         */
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
