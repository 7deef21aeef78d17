/*
 * Fragment that lists device photos with a banner adapter and depends only on the storage
 * permission. Like the date-scrubber variant, it registers with EventBus in onCreate, unregisters
 * in onDetach, and reacts to permission events. Its visibility logic has three states: a
 * permission prompt, a no-photos view, or the list. The prompt's wording changes when the
 * permission can no longer be requested. Photos always come from
 * MediaManager.getDevicePhotos(null, null) and are pushed into the list through refreshPhotos.
 */
package com.quarera.android.homescreen.photolist.bannerabtest

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarera.android.homescreen.HomeAnalytics
import com.quarera.android.homescreen.photolist.AbstractPhotoListFragment
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.chroma.tools.MediaManager
import android.widget.TextView
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoListFragmentBanner : AbstractPhotoListFragment(), PermissionsManager.ShowPhotosPermissionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_photolist_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPhotoList()
        // The same button is relabelled below as either grant or go-to-settings, and it calls
        // askForPermissions in both cases.
        requireView().findViewById<TextView>(R.id.permissionButtonNoGooglePhotos).setOnClickListener {
            HomeAnalytics.trackTapOnConnectFromPermissionScreen()
            askForPermissions()
        }
        changeLayoutVisibilities()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun moveToTop() {
        requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).moveToPosition(0)
    }

    override fun updateContent() {
        requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).onRefreshSelection()
    }

    override fun changeLayoutVisibilities() {
        // Without the permission, the prompt is shown and the list is hidden but keeps its space
        // (INVISIBLE). With the permission, the list shows unless the device query returns an
        // empty list.
        if (!PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.noPhotosView).visibility = View.GONE
            requireView().findViewById<View>(R.id.permissionLayoutNoGooglePhotos).visibility = View.VISIBLE
            // -2: the user asked not to be prompted again, so point to the settings
            if (PermissionsManager.getPermissionState(
                    activity!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ) == PermissionsManager.PERMISSION_NEVER_ASK_AGAIN
            ) {
                requireView().findViewById<TextView>(R.id.permissionButtonNoGooglePhotos).setText(R.string.go_to_settings)
                requireView().findViewById<TextView>(R.id.permissionTextNoGooglePhotos).setText(R.string.photo_permission_text_settings)
            } else {
                requireView().findViewById<TextView>(R.id.permissionButtonNoGooglePhotos).setText(R.string.grant_permission)
                // The default prompt text is formatted with the app name.
                requireView().findViewById<TextView>(R.id.permissionTextNoGooglePhotos).text = getString(R.string.photo_permission_text, getString(R.string.app_name))
            }
        } else if (MediaManager.getDevicePhotos(null, null).isEmpty()) {
            requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.noPhotosView).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.permissionLayoutNoGooglePhotos).visibility = View.GONE
        } else {
            requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.noPhotosView).visibility = View.GONE
            requireView().findViewById<View>(R.id.permissionLayoutNoGooglePhotos).visibility = View.GONE
        }
    }

    override fun showPhotosPermission() {
        HomeAnalytics.trackTapOnPermissionFromList()
        askForPermissions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        if (view == null) return
        when (event) {
            "photos_permission_granted" -> onPhotosPermissionGranted()
            "refresh_selection" -> if (!hasPermission && PermissionsManager.checkPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                hasPermission = true
                onPhotosPermissionGranted()
            }
        }
    }

    override fun onPhotosPermissionGranted() {
        changeLayoutVisibilities()
        requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).isRefreshing = true
        // The refresh indicator is set and cleared around the post.
        EventBus.getDefault().post("recreate_dataset")
        requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).isRefreshing = false
    }

    /**
     * Reloads by querying MediaManager again, instead of calling a recreate method on the list.
     */
    override fun recreateDataset() {
        refreshAlbum()
    }

    private fun initPhotoList() {
        activity?.let {
            // The host activity must implement PhotoListSelectionInterface, or this cast throws.
            // The fragment is passed as the permission listener, and useClassicHeader keeps its
            // default of true.
            requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).init(
                MediaManager.getDevicePhotos(null, null),
                it as PhotoAbstractAdapter.PhotoListSelectionInterface,
                this,
            )
            // Right after init has loaded the first query, the photos are fetched and handed to
            // the adapter again.
            refreshAlbum()
        }
    }

    private fun refreshAlbum() {
        requireView().findViewById<DevicePhotosWithBannerListView>(R.id.photoList).refreshPhotos(
            MediaManager.getDevicePhotos(null, null),
        )
    }
}
