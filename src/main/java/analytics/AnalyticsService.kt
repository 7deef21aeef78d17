package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends analytics events to Firebase Analytics. */
class AnalyticsService(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun track(name: String, properties: Map<String, Any?>) {
        val bundle = Bundle()
        properties.forEach { (key, value) -> bundle.putString(key, value?.toString()) }
        firebaseAnalytics.logEvent(name, bundle)
    }
}
