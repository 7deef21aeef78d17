package pelredor.main

import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import androidx.lifecycle.s0_2
import app.scoped.ScopedOwner

class MainViewModel : ViewModel() {

    val selectedUris = r0_2<List<Uri>>(1)
    val cameraUris = r0_2<Array<Uri>>(1)
    val importProgress = r0_2<Any>(1)
    val galleryUris = r0_2<Array<Uri>>(1)
    val errorMessages = r0_2<String>(1)
    val permissionRequests = r0_2<Unit>(1)
    val navigationEvents = r0_2<Any>(1)

    val loading: s0_2<Boolean> = s0_2()
    /**
     * The same object as loading, so values written to loading are seen through loadingState.
     */
    val loadingState: s0_2<Boolean> = loading

    var searchQuery: String? = null

    val observers = ArrayList<Observer<List<Uri>>>()

    // Drops the tracked observers before the new one is registered
    fun observeLatest(owner: ScopedOwner, observer: Observer<List<Uri>>) {
        // Removes only the observers held in observers; any other observer on selectedUris stays
        // registered.
        if (selectedUris.hasObservers()) {
            observers.forEach { selectedUris.removeObserver(it) }
        }
        selectedUris.observe(owner, observer)
    }
}
