/*
 * Refreshes remote config by fetching and activating values, with completion reported to a
 * TaskCallback. The shared loading state keeps a second refresh from starting while one is in
 * progress or has succeeded, unless forced.
 */
package app.firebase

import androidx.lifecycle.MutableLiveData
import callbacks.TaskCallback
import livedata.setLoading
import progress.Outcome
import progress.Progress
import progress.Success
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigRefresher : RefreshController {
	val firebaseInstance =
		FirebaseRemoteConfig.getInstance()
	val loadingState = MutableLiveData<Outcome<Unit>>()
	fun refresh(force: Boolean) {
		// Without force, a refresh starts only when there is no value yet or the last outcome was
		// neither Progress nor Success, so failed refreshes can be retried.
		if (force || loadingState.value !is Progress<*> && loadingState.value !is Success<*>) {
			loadingState.setLoading()
			firebaseInstance.fetchAndActivate().addOnCompleteListener(
				TaskCallback(8, this, firebaseInstance)
			)
		}
	}
}
