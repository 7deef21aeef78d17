/*
 * Graph navigator registered under "navigation" whose createDestination always returns a new
 * ComposableGraph tied to this navigator.
 */
package app.task

import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider

@Navigator.Name("navigation")
public class ComposableGraphNavigator(o: NavigatorProvider) : NavGraphNavigator(o) {
    override fun createDestination(): NavGraph {
        return ComposableGraph(this)
    }
}
