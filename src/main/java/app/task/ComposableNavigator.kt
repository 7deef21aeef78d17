/*
 * Navigator registered under "composable" that forwards each pushed entry to b().i and each pop to
 * b().f, then sets isTransitioning to false after pushes and to true after a pop.
 */
package app.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.Navigator
import z5.d0_2

@Navigator.Name("composable")
public final class ComposableNavigator : Navigator<ComposableDestination>() {
    /**
     * Compose state, so readers recompose when it changes; it starts false before any navigation.
     */
    public val isTransitioning: MutableState<Boolean> = mutableStateOf(false)

    override fun createDestination(): ComposableDestination {
        return ComposableDestination(this, ComposableDefaults.content)
    }

    override fun d(list: List<NavBackStackEntry>, navOptions: d0_2?) {
        for (entry in list) {
            b().i(entry)
        }
        this.isTransitioning.value = false
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        b().f(popUpTo, savedState)
        this.isTransitioning.value = true
    }
}
