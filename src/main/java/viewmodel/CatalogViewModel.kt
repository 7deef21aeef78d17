package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The catalog screen's own view model: the logo it shows (a drawable id), unset until given.
 */
class CatalogViewModel : ViewModel() {
    val logoLive = MutableLiveData<Int>()
}
