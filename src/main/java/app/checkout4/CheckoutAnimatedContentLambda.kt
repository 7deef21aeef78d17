/*
 * Renders one branch of the checkout's animated content, chosen by isShow: either the location
 * flow or the app's main navigation host. The shared visibleState acts as the switch. The main
 * host's callback sets it to true, and both callbacks in the shown branch set it back to false, so
 * the surrounding AnimatedContent moves between the two branches.
 */
package app.checkout4

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.internal.measurement.a4_2
import location.LocationActions
import navigation.AppNavHost
import permissions.AppPermissionService

class CheckoutAnimatedContentLambda(
    private val navController: NavHostController,
    private val innerPadding: PaddingValues,
    private val permissionService: AppPermissionService,
    private val actions: LocationActions,
    private val onUseMyLocationClicked: () -> Unit,
    private val onBackToHome: () -> Unit,
    private val visibleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        isShow: Boolean
    ) {
        if (isShow) {
            // This controller is remembered inside this branch, so it is dropped when isShow turns
            // false and a fresh one is made on the next show.
            val locationNavController = rememberNavController()
            a4_2.f(visibleState.value, { visibleState.value = false })
            a4_2.g(locationNavController) { visibleState.value = false }
        } else {
            // Arguments are positional and must follow AppNavHost's parameter order; the lambda in
            // the seventh slot is the only path here that sets visibleState to true.
            AppNavHost(
                null,
                navController,
                innerPadding,
                null,
                permissionService,
                actions,
                { visibleState.value = true },
                null,
                null,
                onUseMyLocationClicked,
                onBackToHome
            )
        }
    }
}
