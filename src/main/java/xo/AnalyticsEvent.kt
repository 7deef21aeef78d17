package xo

/**
 * Marks a state, event or action class as an analytics event: `SharedHelpers.buildTrackedEvent`
 * reads [eventName] and the class's properties by reflection.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AnalyticsEvent(val eventName: String)
