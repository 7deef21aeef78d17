/*
 * Supplies checkout's padding-taking content lambda, which animates between two states held in one
 * MutableState. Each time state.value changes, AnimatedContent transitions to a fresh
 * CheckoutAnimatedContentLambda invoked with the new value, and that object can flip the same
 * state back.
 */
package app.checkout4

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import location.LocationActions
import permissions.AppPermissionService

class CheckoutScreenLambda(
    private val state: MutableState<Boolean>,
    private val navController: NavHostController,
    private val permissionService: AppPermissionService,
    private val actions: LocationActions,
    private val onUseMyLocationClicked: () -> Unit,
    private val onBackToHome: () -> Unit
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Switches between the regular content and the location flow
        AnimatedContent(targetState = state.value) { isShow ->
            CheckoutAnimatedContentLambda(
                navController,
                innerPadding,
                permissionService,
                actions,
                onUseMyLocationClicked,
                onBackToHome,
                state
            ).invoke(this, isShow)
        }
    }
}
