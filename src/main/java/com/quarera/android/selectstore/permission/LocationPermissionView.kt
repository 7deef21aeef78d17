/*
 * A banner that asks the user for the location permission group. It starts hidden and shows itself
 * when the string "location_permission_denied" arrives on the default EventBus, picking its texts
 * by whether the permission was denied permanently. Its button opens the app settings in the
 * permanent case, or asks through PermissionsManager otherwise. A grant hides the banner and posts
 * "refresh_permissions", which every attached instance handles by hiding once the permission is
 * held. It is registered on the bus only while attached to a window.
 */
package com.quarera.android.selectstore.permission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.quarera.android.ui.AbstractActivity
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager
import com.yanzhenjie.permission.Permission

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class LocationPermissionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private fun askPermission() {
        // With no current activity, a click does nothing.
        AbstractActivity.getCurrentActivity()?.let {
            // After a permanent denial the system dialog no longer appears, so the only way
            // forward is the settings screen.
            if (isNeverAskAgain()) {
                PermissionsManager.openPermissionSettings(it)
            }
            else {
                PermissionsManager.askForPermission(
                    activity = it,
                    permissionGroup = Permission.Group.LOCATION,
                    listener = object : PermissionsManager.OnPermissionResult {
                        override fun permissionGranted(permissions: List<String>) {
                            visibility = View.GONE
                            // This broadcast also reaches this view's own handler and any other
                            // attached instance, which then recheck the permission.
                            EventBus.getDefault().post("refresh_permissions")
                        }

                        override fun permissionDenied(permissions: List<String>) {
                            // Refreshing the texts switches to the settings wording if this denial
                            // was a permanent one.
                            setUpTexts()
                        }
                    })
            }
        }
    }

    init {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_location_permision, this, true)
        // The banner stays hidden until the denied event arrives.
        setVisibility(View.GONE)
        setUpTexts()

        findViewById<Button>(R.id.locationPermissionButton).setOnClickListener {
            askPermission()
        }

    }
    private fun isNeverAskAgain(): Boolean {
        var neverAsk = false
        // Without a current activity the state can't be read, so false is returned and the normal
        // wording is used.
        AbstractActivity.getCurrentActivity()?.let {
            // -2: the location permission was denied with "never ask again"
            if (PermissionsManager.getPermissionState(it, Permission.Group.LOCATION) == PermissionsManager.PERMISSION_NEVER_ASK_AGAIN)
                neverAsk = true
        }
        return neverAsk
    }

    private fun setUpTexts() {
        if (isNeverAskAgain()) {
            findViewById<TextView>(R.id.locationPermissionText).setText(R.string.location_permission_settings)
            findViewById<Button>(R.id.locationPermissionButton).setText(R.string.go_to_settings)
        }
        else {
            findViewById<TextView>(R.id.locationPermissionText).setText(R.string.location_permission)
            findViewById<Button>(R.id.locationPermissionButton).setText(R.string.grant_permission)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering before the detach completes means a detached
        // view receives no events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        if ("location_permission_denied" == event) {
            visibility = View.VISIBLE
            setUpTexts()
        }
        else if ("refresh_permissions" == event) {
            // The banner hides only if the permission is now held; otherwise it stays as it is.
            if (PermissionsManager.checkPermission(context, Permission.Group.LOCATION))
                visibility = View.GONE
        }
    }
}
