/*
 * Provides a FirebaseAnalytics instance, fetched once from the given context, through
 * FirebaseHolder.
 */
package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

internal class FirebaseAnalyticsWrapper(
    context: Context
): FirebaseHolder {
    override val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
}
