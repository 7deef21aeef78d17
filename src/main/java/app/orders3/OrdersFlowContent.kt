package app.orders3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.toRoute
import app.checkout5.TopBarScreenTitle
import app.orders.OrderDetails
import app.orders.OrderHistory
import app.orders.OrderRecord
import app.orders2.OrderHistoryAction
import app.orders2.OrderHistoryContent
import app.textlayer.TopBarIcon
import app.titles.ScreenTitleEntry
import com.quarera.pelredor.R

/**
 * The top bar of the orders flow: a screen with a title entry gets its own bar (and the host hides
 * its bar), any other keeps the host's. Back pops the flow, or leaves it from its first screen; the
 * help icon asks the flow's view model to open the help flow.
 */
@Composable
internal fun OrdersTopBar(
    navController: NavHostController,
    updateTopBarVisibility: (Boolean) -> Unit,
    onBackPressed: () -> Unit,
    viewModel: OrderDetailsViewModel?,
) {
    val entry by navController.currentBackStackEntryAsState()
    val destination = entry?.destination
    val match = ScreenTitleEntry.entries.firstOrNull { destination != null && destination.hasRoute(it.route) }
    if (match == null) {
        updateTopBarVisibility(true)
        return
    }
    updateTopBarVisibility(false)
    HelpScreen(
        match.title,
        match.dataSource,
        onBackClick = { if (!navController.popBackStack()) onBackPressed() },
        openHelpFlow = { viewModel?.onEvent(UpdateOrderInfo("", "")) },
    )
}

/**
 * The screens of the orders flow: the history, and an order's details opened from it. The flow
 * starts on [orderExecutor] when it is given (e.g. one order's details), else on the history.
 */
@Composable
internal fun OrdersFlowContent(
    navController: NavHostController,
    viewModel: OrderDetailsViewModel?,
    onReorderClicked: (String, String, Boolean) -> Unit,
    onRequestRefundClicked: (String, String, Boolean) -> Unit,
    navigateToCart: () -> Unit,
    navigateToPhotoSelection: () -> Unit,
    orderExecutor: OrderRecord?,
    padding: PaddingValues,
) {
    NavHost(
        navController = navController,
        startDestination = orderExecutor ?: OrderHistory.INSTANCE,
        modifier = Modifier.padding(padding),
    ) {
        composable<OrderHistory> {
            OrderHistoryContent(onAction = { action ->
                when (action) {
                    OrderHistoryAction.SelectPhotos -> navigateToPhotoSelection()
                    OrderHistoryAction.ShowCart -> navigateToCart()
                    is OrderHistoryAction.ShowOrder -> navController.navigate(OrderDetails(action.orderId))
                }
            })
        }
        composable<OrderDetails> { entry ->
            OrderDetailsScreen(
                orderId = entry.toRoute<OrderDetails>().orderId,
                flowViewModel = viewModel,
                onReorderClicked = onReorderClicked,
                onRequestRefundClicked = onRequestRefundClicked,
            )
        }
    }
}

/** The title of a flow's top bar: [TopBarScreenTitle.value] is its string. */
@Composable
internal fun HelpTitle(title: TopBarScreenTitle) {
    Text(stringResource(title.value))
}

@Composable
internal fun HelpBackButton(onBackClick: () -> Unit, backIcon: TopBarIcon) {
    IconButton(onClick = onBackClick) {
        when (backIcon) {
            TopBarIcon.BACK -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.order_details_back))
            TopBarIcon.CLOSE -> Icon(Icons.Filled.Close, stringResource(R.string.order_details_back))
        }
    }
}

@Composable
internal fun HelpAction(openHelpFlow: () -> Unit) {
    IconButton(onClick = openHelpFlow) {
        Icon(Icons.Filled.Info, stringResource(R.string.help_title))
    }
}
