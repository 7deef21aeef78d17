package home

import androidx.lifecycle.LiveData

/** What the home screen shows, as far as the cart badge animation needs it. */
interface HomeState {

    val isCartBadgeEnabled: LiveData<Boolean>

    val isHomeVisible: LiveData<Boolean>
}
