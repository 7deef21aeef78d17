package pelredor.main

import app.analytics2.AnalyticsTracker
import attribution.AdjustTracker
import com.quarera.pelredor.ui.main.MainActivity
import config.ConfigProvider
import org.koin.android.ext.android.getKoin
import review.ReviewManager

/**
 * kind 0 to 2 picks a dependency; every other value resolves AdjustTracker. Each call looks it up
 * in Koin again.
 */
class LazyDependencyProvider(private val activity: MainActivity, private val kind: Int) :
    () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.getKoin().get<ConfigProvider>()
            1 -> activity.getKoin().get<ReviewManager>()
            2 -> activity.getKoin().get<AnalyticsTracker>()
            else -> activity.getKoin().get<AdjustTracker>()
        }
    }
}
