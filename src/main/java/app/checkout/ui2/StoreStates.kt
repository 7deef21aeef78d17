package app.checkout.ui2

/** StoreViewModel.uiState before anything is known: the saved store is being looked up. */
data object LoadingState

/** No saved store (or it is unavailable): the screen offers the device's location. */
data object NoSelection : Selection()

/** The stores around a city are being loaded (selectCity, until CityStoresLoader publishes). */
data object StoresLoadingState

/** The stores around a city could not be loaded. */
data object StoresError

/** The server knows no store around the city. */
data object NoStoresState
