/*
 * Each invoke asks the activity's Koin container for one type chosen by kind: 0 gives
 * AppUpdaterImpl, 1 gives InstallReferrerListener, 2 gives AnalyticsTracker and any other value
 * gives AdjustTracker. Nothing is cached here, so whether repeated calls share an instance depends
 * on the Koin definitions.
 */
package pelredor.main

import app.analytics2.AnalyticsTracker
import app.attribution.InstallReferrerListener
import attribution.AdjustTracker
import com.quarera.pelredor.ui.main.MainActivity
import update.AppUpdaterImpl
import org.koin.android.ext.android.getKoin

class LazyDependencyProvider(private val activity: MainActivity, private val kind: Int) :
    () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.getKoin().get<AppUpdaterImpl>()
            1 -> activity.getKoin().get<InstallReferrerListener>()
            2 -> activity.getKoin().get<AnalyticsTracker>()
            else -> activity.getKoin().get<AdjustTracker>()
        }
    }
}
