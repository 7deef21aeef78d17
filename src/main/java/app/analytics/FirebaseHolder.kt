package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Holds the app's FirebaseAnalytics instance.
 */
interface FirebaseHolder {
    val analytics: FirebaseAnalytics
}
