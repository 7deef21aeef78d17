package callbacks

import app.firebase.RemoteConfigRefresher
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import progress.ErrorFailure
import progress.Success

/**
 * Completion of a Play services task; kind names the caller. Kind 8: RemoteConfigRefresher's
 * fetch and activate, whose end (success or failure) becomes the refresher's loading state.
 */
class TaskCallback(private val kind: Int, private val owner: Any, private val target: Any) : OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        when (kind) {
            8 -> {
                val refresher = owner as RemoteConfigRefresher
                val exception = task.exception
                refresher.loadingState.value =
                    if (task.isSuccessful) Success(Unit)
                    else ErrorFailure(exception ?: IllegalStateException("remote config fetch failed"), null, null)
            }
        }
    }
}
