package app.firebase

import androidx.lifecycle.s0_2
import callbacks.TaskCallback
import livedata.setLoading
import progress.Outcome
import progress.Progress
import progress.Success
import tg.g_2

class RemoteConfigRefresher : RefreshController {
	val firebaseInstance =
		pe.g_2.c().b(g_2::class.java).a("firebase")
	val loadingState = s0_2<Outcome>()
	fun refresh(force: Boolean) {
		// Without force, a fetch that is still in progress or has already succeeded is not started
		// again; the initial state and failures do start one.
		if (force || loadingState.value !is Progress && loadingState.value !is Success) {
			loadingState.setLoading()
			firebaseInstance.a().c(
				TaskCallback(8, this, firebaseInstance)
			)
		}
	}
}
