/*
 * Builds the location screen and a top bar that pairs back and info buttons with a progress line.
 * LocationScreen creates a snackbar host state and a coroutine scope and wraps them in a
 * SnackbarController. It publishes that controller through LocalSnackbarController and also passes
 * the same controller directly to LocationScreenContent, so descendants can reach it either way.
 * HelpTopBarScreen stacks a Material 3 top app bar above a progress indicator that animates toward
 * the given offset.
 */
package app.checkout4

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import location.LocationActions
import permissions.AppPermissionService
import screen.ScreenTitle

// Gives the content below the screen access to its snackbar host
val LocalSnackbarController = staticCompositionLocalOf<SnackbarController> {
    // Reading this local without an enclosing provider fails at once with this message instead of
    // falling back to a default; LocationScreen provides it.
    error("SnackbarController not provided")
}

/**
 * navController defaults to a newly remembered controller; pass one in to share navigation state
 * with the caller.
 */
@Composable
fun LocationScreen(
    navController: NavHostController = rememberNavController(),
    permissionService: AppPermissionService,
    actions: LocationActions,
    onUseMyLocationClicked: () -> Unit,
    onBackToHome: () -> Unit
) {
    // The cast throws if the composition is not hosted in an Activity, because LocalActivity can
    // yield null.
    val activity = LocalActivity.current as Activity
    // The state is remembered so queued snackbars survive recomposition. The controller below is
    // rebuilt on each recomposition, but it wraps the same state and the same remembered scope.
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    val snackbarController = SnackbarController(snackbarHostState, coroutineScope)
    CompositionLocalProvider(LocalSnackbarController provides snackbarController) {
        LocationScreenContent(
            navController,
            activity,
            snackbarController,
            permissionService,
            actions,
            onUseMyLocationClicked,
            onBackToHome
        )
    }
}

/**
 * The opt-in is needed because TopAppBar is experimental in Material 3; the title shows the text
 * from screenIndex's toString().
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpTopBarScreen(
    modifier: Modifier = Modifier,
    offset: Float,
    screenIndex: ScreenTitle,
    backIcon: n2.f_2,
    onBackClick: () -> Unit,
    openHelpFlow: () -> Unit
) {
    // Animates toward the new offset whenever it changes, so going from 0.25 to 0.5 the bar fills
    // smoothly instead of jumping.
    val animatedOffset = animateFloatAsState(targetValue = offset)
    Column(modifier = modifier.fillMaxWidth()) {
        // Zero window insets stop the bar from adding status-bar padding, leaving placement to the
        // caller's layout.
        TopAppBar(
            title = { Text(text = screenIndex.toString()) },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(backIcon, contentDescription = null)
                }
            },
            actions = {
                IconButton(onClick = openHelpFlow) {
                    Icon(Icons.Outlined.Info, contentDescription = null)
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.White,
                scrolledContainerColor = Color.Black,
                navigationIconContentColor = Color.Black,
                titleContentColor = Color.Black
            )
        )
        // Progress is read through a lambda so only drawing follows animatedOffset. Material 3
        // treats progress as a fraction from 0 to 1, and the empty drawStopIndicator hides the end
        // marker.
        LinearProgressIndicator(
            progress = { animatedOffset.value },
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFFFD995),
            trackColor = Color.Transparent,
            strokeCap = StrokeCap.Butt,
            drawStopIndicator = {}
        )
    }
}
