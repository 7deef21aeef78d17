package app.settings

import android.content.Context
import app.deviceid.DeviceIdProvider

/** Analytics settings of this install; [isOnboardingDisabled] stays null until set. */
class AnalyticsState(
    private val context: Context,
    private val appConfig: DeviceIdProvider,
) : SettingsStore {

    var isOnboardingDisabled: Boolean? = null

    /** Set once both screen recording features are on (FeatureViewModel). */
    var isScreenRecording = false
        private set

    fun startScreenRecording() {
        isScreenRecording = true
    }
}
