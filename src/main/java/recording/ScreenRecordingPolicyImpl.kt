package recording

import app.settings.AnalyticsState

/** MainActivity enables screen recording when the SCREEN_RECORDING feature is on. */
class ScreenRecordingPolicyImpl(private val analyticsState: AnalyticsState) {

    fun enable() {
        analyticsState.startScreenRecording()
    }
}
