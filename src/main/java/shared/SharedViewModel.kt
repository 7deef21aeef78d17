package shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import progress.Outcome

/** What the main screen's gallery fragments share: the selection state and the album shown. */
class SharedViewModel : ViewModel() {
    /** Each new selection state redraws the album grid. */
    val state = MutableLiveData<Outcome<*>>()

    val albumName = MutableLiveData<String>()

    /** The photos picked in the album shown; emptied when its details close. */
    val selectedPhotos = MutableLiveData<List<Any>>()
}
