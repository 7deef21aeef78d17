package pelredor.main

import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class MainViewModel : ViewModel() {

    val selectedUris = MutableLiveData<List<Uri>>()
    val cameraUris = MutableLiveData<Array<Uri>>()
    val importProgress = MutableLiveData<Any>()
    val galleryUris = MutableLiveData<Array<Uri>>()
    val errorMessages = MutableLiveData<String>()
    val permissionRequests = MutableLiveData<Unit>()
    val navigationEvents = MutableLiveData<Any>()
    /** Events for the designer screen; each one resets its editing features. */
    val designerEvents = MutableLiveData<Any>()

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The same object as loading, so values written to loading are seen through loadingState.
     */
    val loadingState: MutableLiveData<Boolean> = loading

    var searchQuery: String? = null

    /** The product whose "Choose your photos" opened the picker (the catalog's details): its photos go in as it. */
    var selectedProductId: String? = null

    val observers = ArrayList<Observer<List<Uri>>>()

    // Drops the tracked observers before the new one is registered
    fun observeLatest(owner: LifecycleOwner, observer: Observer<List<Uri>>) {
        // Removes only the observers held in observers; any other observer on selectedUris stays
        // registered.
        if (selectedUris.hasObservers()) {
            observers.forEach { selectedUris.removeObserver(it) }
        }
        observers.clear()
        selectedUris.observe(owner, observer)
        // tracked, so that the next screen's observeLatest drops it (one pick goes to one screen's cart add)
        observers.add(observer)
    }
}
