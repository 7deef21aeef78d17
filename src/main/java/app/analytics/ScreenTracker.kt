package app.analytics

import app.install.AnalyticsTracker

/**
 * Reports the gallery's screens as they come to the front (the analytics' Screen Enter), under the
 * names app.checkout2.NavigateAction reports them.
 */
class ScreenTracker(private val tracker: AnalyticsTracker) {

    fun trackAlbumsScreen() = tracker.trackScreenEnter("Albums", null, null)
}
