/*
 * Acts as a callback whose job is fixed by code: with 0 it configures the KoinApplication it
 * receives (INFO logging, the app as Android context, the generated default module). Any other
 * code treats the argument as a String and tracks it as appSetId in an app_launch_deviceInfo
 * event.
 */
package app.bootstrap

import com.quarera.pelredor.app.PelreDorApp
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.ksp.generated.defaultModule
import tracking.TrackerImpl

class AppInitAction(
  val app: PelreDorApp,
  val code: Int
) : (Any?) -> Any {
  override fun invoke(p0: Any?): Any = when (code) {

    // Body of the startKoin block.
    0 -> {
      // The unchecked cast throws ClassCastException unless the argument is a KoinApplication, so
      // code 0 fits only a startKoin-style block.
      val koinApplication = p0 as KoinApplication
      koinApplication.androidLogger(Level.INFO)
      koinApplication.androidContext(app)
      koinApplication.modules(defaultModule)
      Unit
    }

    // Reports the app set id.
    else -> {
      val appSetId = p0 as String
      (app.globalNotificationsService as TrackerImpl).trackEvent(
        "app_launch_deviceInfo",
        mapOf("appSetId" to appSetId)
      )
      Unit
    }
  }
}
