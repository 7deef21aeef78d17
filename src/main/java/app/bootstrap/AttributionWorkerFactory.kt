/*
 * Builds the two attribution report workers for WorkManager, passing each the storage, repository,
 * reporter and install checker held by this factory, since WorkManager's default creation can only
 * call a worker's (Context, WorkerParameters) constructor.
 */
package app.bootstrap

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.attribution2.AttributionRepository
import com.quarera.services.attribution.InstallRefererReportWorker
import com.quarera.services.attribution.adjust.AdjustInstallReferReporterWorker
import keyvaluestorage.KeyValueStorage
import app.install.AttributionReporter
import app.install.InstallChecker

/** Worker factory to allow dependency injection in worker used to report attribution. */
class AttributionWorkerFactory(
  val keyValueStorage: KeyValueStorage,
  val attributionRepository: AttributionRepository,
  val tracker: AttributionReporter,
  val trackerHelper: InstallChecker
) : WorkerFactory() {

  override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
    // Matches the fully qualified class name stored with the work request; returning null for any
    // other name lets WorkManager fall back to its default reflective creation.
    return when (workerClassName) {
      AdjustInstallReferReporterWorker::class.java.name -> AdjustInstallReferReporterWorker(
        appContext,
        workerParameters,
        attributionRepository,
        keyValueStorage,
        tracker,
        trackerHelper
      )

      InstallRefererReportWorker::class.java.name -> InstallRefererReportWorker(
        appContext,
        workerParameters,
        attributionRepository,
        keyValueStorage,
        tracker,
        trackerHelper
      )

      else -> null
    }
  }
}
