package home

import androidx.lifecycle.MutableLiveData

/** The home screen's state, set by the home screen. */
class HomeStateImpl : HomeState {

    override val isCartBadgeEnabled = MutableLiveData(false)

    override val isHomeVisible = MutableLiveData(false)
}
