package update

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.firebase.RemoteConfigRefresher
import app.firebase.RefreshController
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.quarera.pelredor.ui.main.MainActivity

/**
 * Play's in-app updates for the main screen. [remoteConfig] carries the versions the update checks
 * compare against; MainActivity sets [activity] at the end of onCreate and clears it, and
 * unregisters [installStateListener], in onDestroy.
 */
class AppUpdaterImpl(context: Context, val remoteConfig: RefreshController) {

    var activity: MainActivity? = null

    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)

    /** A flexible update that finished downloading is offered for install on the main screen. */
    val installStateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity?.showUpdateDownloadedSnackbar()
        }
    }

    init {
        appUpdateManager.registerListener(installStateListener)
    }

    /**
     * Once the remote config has loaded: a build below minSupportedVersion starts the immediate
     * update, one below minRecommendedVersion the flexible one (when a flexible launcher is
     * given). Play must report the update available or already in progress.
     */
    fun checkForUpdate(
        versionCode: Long,
        immediateLauncher: ActivityResultLauncher<IntentSenderRequest>,
        flexibleLauncher: ActivityResultLauncher<IntentSenderRequest>?
    ) {
        val config = (remoteConfig as RemoteConfigRefresher).firebaseInstance
        val type = when {
            versionCode < config.getAll()["minSupportedVersion"]?.asString()?.toLongOrNull() ?: 0L -> AppUpdateType.IMMEDIATE
            flexibleLauncher != null && versionCode < config.getAll()["minRecommendedVersion"]?.asString()?.toLongOrNull() ?: 0L -> AppUpdateType.FLEXIBLE
            else -> return
        }
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            val availability = info.updateAvailability()
            if (availability == UpdateAvailability.UPDATE_AVAILABLE ||
                availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                val launcher = if (type == AppUpdateType.IMMEDIATE) immediateLauncher else flexibleLauncher!!
                appUpdateManager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.newBuilder(type).build())
            }
        }
    }
}
