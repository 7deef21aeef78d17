package main

/** The host screen's tab navigation, as fragments reach it through their activity. */
interface MainNavigationAction {
    fun navigateToCatalog()
}
