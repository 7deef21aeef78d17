package app.analytics

import app.install.AnalyticsTracker

/** Reports the gallery's screens as they come to the front (the analytics' Screen Enter). */
class ScreenTracker(private val tracker: AnalyticsTracker) {

    fun trackAlbumsScreen() = tracker.trackScreenEnter("Albums", null, null)
}
