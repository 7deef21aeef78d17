package events

/** One analytics event: its name and parameters, as AnalyticsTracker.logEvent sends them. */
data class AnalyticsEvent(val name: String, val params: Map<String, Any?>)
