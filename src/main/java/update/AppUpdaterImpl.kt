package update

import android.content.Context
import app.firebase.RefreshController
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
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
}
