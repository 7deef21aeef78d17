/*
 * Builds the orders screen as a full-size scaffold whose top bar and content both receive the
 * navigation controller and an optional order details view model taken from the hosting activity.
 * The screen collects that view model's state with lifecycle awareness. When the state has
 * openRefund set, it sends Dismiss to the view model and then passes the refund URL and order id
 * to openHelpFlow. HelpScreen is a separate white top bar with a title, a back button and a help
 * action.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.orders3

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import org.koin.androidx.compose.koinViewModel
import app.orders.OrderRecord
import app.checkout5.TopBarScreenTitle as ScreenTitle
import app.theme.ColorTokens.colorsKey as LocalAppColors
import app.textlayer.TopBarIcon
import app.textlayer.ZeroWindowInsets

@Composable
public fun OrdersFlow(
  navController: NavHostController = rememberNavController(),
  onReorderClicked: (String, String, Boolean) -> Unit,
  onRequestRefundClicked: (String, String, Boolean) -> Unit,
  updateTopBarVisibility: (Boolean) -> Unit,
  navigateToCart: () -> Unit,
  navigateToPhotoSelection: () -> Unit,
  orderExecutor: OrderRecord?,
  onBackPressed: () -> Unit,
  openHelpFlow: (String, String) -> Unit,
) {
  // The view model is shared with the hosting activity, when there is one.
  val activity = LocalContext.current as? ComponentActivity
  // If the context is not a ComponentActivity, viewModel stays null, so the top bar and content
  // receive null and the refund check below never runs.
  val viewModel: OrderDetailsViewModel? = activity?.let { koinViewModel<OrderDetailsViewModel>(viewModelStoreOwner = it) }
  val uiState = viewModel?.state?.collectAsStateWithLifecycle()
  // This check runs during composition, so it fires again on every recomposition while the
  // collected state still has openRefund true.
  if (uiState != null && uiState.value.openRefund) {
    viewModel?.onEvent(Dismiss)
    openHelpFlow(uiState.value.refundUrl, uiState.value.orderId)
  }
  // The color tokens' background and foreground values are converted to ULong and used as packed
  // Compose color values, not as ARGB ints.
  val colors = LocalAppColors.current
  Scaffold(
    modifier = Modifier.fillMaxSize(),
    topBar = {
      OrdersTopBar(
        navController,
        updateTopBarVisibility,
        onBackPressed,
        viewModel,
      )
    },
    containerColor = Color(colors.background.toULong()),
    contentColor = Color(colors.foreground.toULong()),
    content = { padding ->
      OrdersFlowContent(
        navController,
        viewModel,
        onReorderClicked,
        onRequestRefundClicked,
        navigateToCart,
        navigateToPhotoSelection,
        orderExecutor,
        padding,
      )
    },
  )
}

/**
 * The opt-in is required because Material3's TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun HelpScreen(
  title: ScreenTitle,
  backIcon: TopBarIcon,
  onBackClick: () -> Unit,
  openHelpFlow: () -> Unit,
) {
  // The colors here are fixed to white and black, so this bar does not follow the app color tokens
  // that OrdersFlow uses.
  TopAppBar(
    title = { HelpTitle(title) },
    navigationIcon = { HelpBackButton(onBackClick, backIcon) },
    actions = { HelpAction(openHelpFlow) },
    windowInsets = ZeroWindowInsets(),
    colors = TopAppBarDefaults.topAppBarColors(
      containerColor = Color.White,
      navigationIconContentColor = Color.Black,
      titleContentColor = Color.Black,
      actionIconContentColor = Color.Black,
    ),
  )
}
