package livedata

import androidx.lifecycle.MutableLiveData
import progress.Outcome
import progress.Progress

/** Marks a load as running: the state becomes Progress, keeping the data it held. */
fun <T> MutableLiveData<Outcome<T>>.setLoading() {
    value = Progress(null, value?.unwrap() as T?)
}
