package app.orders2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.domain.OrderHistoryItemDomainModel
import app.orders3.OrderStatus
import app.install.AttributionReporter
import app.theme.AppTheme
import app.time.TimeFormatter
import app.ui.click.rememberThrottledClick
import app.ui.click.throttledClickable
import app.ui.empty.EmptyState
import app.ui.error.ErrorScreen
import app.ui.modifier.cardShadow
import app.ui.order.OrderStatusLabel
import app.ui.order.SkeletonPlaceholder
import app.ui.photos.OrderPhotoStack
import app.util2.CommonUtils
import com.bumptech.glide.d_2
import com.google.android.gms.internal.measurement.a4_2
import com.quarera.pelredor.R
import java.util.Date
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
public fun OrderDetailsCard(
    modifier: Modifier,
    item: OrderHistoryItemDomainModel,
    onAction: (OrderHistoryItemDomainModel) -> Unit,
    bottomContent: @Composable ColumnScope.() -> Unit = {},
) {
  // Order matters: the click target wraps the outer horizontal padding, so taps in the side margin
  // also open the order. The second padding comes after the background, so the content sits inside
  // the card.
  Column(
      modifier = modifier
          .throttledClickable(rememberThrottledClick { onAction(item) })
          .padding(horizontal = AppTheme.spacing.medium)
          .cardShadow(AppTheme.backgroundColors.card, AppTheme.shapes.card)
          .background(AppTheme.contentColors.divider, AppTheme.shapes.card)
          .padding(AppTheme.spacing.small),
      verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
      horizontalAlignment = Alignment.Start,
  ) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.spacing.medium),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.large),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      // At most three photos, stacked in reverse order
      OrderPhotoStack(images = item.photos.take(3).reversed())
      // weight(1f) gives this column whatever width is left, keeping the trailing 40dp icon at the
      // row's end.
      Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
          horizontalAlignment = Alignment.Start,
      ) {
        OrderStatusLabel(OrderStatus.findByName(item.status))
        // Date(Long) reads creationDate as milliseconds since the epoch.
        Text(
            text = TimeFormatter.formatDateTime(Date(item.creationDate)),
            fontWeight = FontWeight.SemiBold,
        )
        // quantity is passed twice: once to choose the plural form, once as the format argument.
        // For example, 1 picks the "one" form and shows 1.
        Text(
            text = pluralStringResource(R.plurals.checkout_items_quantity, item.quantity, item.quantity),
        )
        // The discounted amount is shown when it is non-null. Otherwise the full amount is shown,
        // with the same currency symbol.
        Text(
            text = stringResource(
                R.string.checkout_price_with_currency,
                CommonUtils.getCurrencySymbol(item.price.currency),
                CommonUtils.formatPrice(item.price.discountedAmount ?: item.price.amount),
            ),
            color = AppTheme.contentColors.highlight,
        )
      }
      a4_2.i(
          a4_2.A(),
          a4_2.A().name,
          Modifier.size(40.dp),
          ColorFilter.tint(AppTheme.contentColors.secondary),
      )
    }
    // Rendered inside the card below the row. The default empty lambda emits no child, so spacedBy
    // adds no extra gap.
    bottomContent()
  }
}

/**
 * Both dependencies default to Koin lookups. Callers may pass their own for previews or tests.
 */
@Composable
public fun OrderHistoryContent(
  reporter: AttributionReporter = koinInject(),
  viewModel: OrdersViewModel = koinViewModel(),
  onAction: (OrderHistoryAction) -> Unit,
) {
  val context = LocalContext.current
  // Collection pauses while the lifecycle is below STARTED, so no new states arrive in the
  // background.
  val state = viewModel.uiStateFlow.collectAsStateWithLifecycle().value

  when (state) {
    OrderHistoryUiState.Error -> {
      ErrorScreen(onRetry = { viewModel.reload(reporter) })
    }
    OrderHistoryUiState.Loading -> {
      SkeletonPlaceholder()
    }
    OrderHistoryUiState.EmptyWithCart -> {
      EmptyState(
        R.drawable.ic_empty_order_history_cart_not_empty_24dp,
        R.string.order_history_empty_state_title,
        R.string.order_history_empty_state_explanation,
        R.string.order_history_empty_state_select_photos,
      ) {
        onAction(OrderHistoryAction.SelectPhotos)
      }
    }
    OrderHistoryUiState.Empty -> {
      EmptyState(
        R.drawable.ic_empty_order_history_24dp,
        R.string.order_history_empty_state_not_cart_title,
        R.string.order_history_empty_state_not_cart_explanation,
        R.string.order_history_empty_state_show_cart,
      ) {
        onAction(OrderHistoryAction.ShowCart)
      }
    }
    is OrderHistoryUiState.Success -> {
      OrderHistoryList(
        state = state,
        onEvent = viewModel::onEvent,
        onAction = onAction,
      )

      // Pending store requests are handled once, then cleared in the view model
      val mapRequest = state.mapRequest
      // This runs in the composition body, not in an effect. Every recomposition that still sees a
      // non-null request repeats the call, so the event must follow the call each time.
      if (mapRequest != null) {
        d_2.x(
          context,
          mapRequest.name,
          mapRequest.street,
          mapRequest.city,
          mapRequest.state,
          mapRequest.zipCode,
          mapRequest.latitude,
          mapRequest.longitude,
        )
        viewModel.onEvent(OrderHistoryEvent.MapOpened)
      }
      val dialerRequest = state.dialerRequest
      if (dialerRequest != null) {
        d_2.w(context, dialerRequest.phoneNumber)
        viewModel.onEvent(OrderHistoryEvent.DialerOpened)
      }
    }
  }
}


/**
 * Both opt-ins are needed: stickyHeader is experimental foundation API, and pull-to-refresh is
 * experimental material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
public fun OrderHistoryList(
  modifier: Modifier = Modifier,
  state: OrderHistoryUiState.Success,
  onEvent: (OrderHistoryEvent) -> Unit,
  onAction: (OrderHistoryAction) -> Unit,
) {
  // The box and the indicator share one state instance, so the indicator follows the drag.
  val pullToRefreshState = rememberPullToRefreshState()
  PullToRefreshBox(
    isRefreshing = state.isRefreshing,
    onRefresh = { onEvent(OrderHistoryEvent.Refresh) },
    modifier = modifier.fillMaxSize(),
    state = pullToRefreshState,
    indicator = {
      PullToRefreshDefaults.Indicator(
        state = pullToRefreshState,
        isRefreshing = state.isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
      )
    },
  ) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
      // Only pending orders get a header. Completed orders follow with no header of their own.
      if (state.pendingOrders.isNotEmpty()) {
        stickyHeader(content = StickyHeaderContent(R.string.orders_pending_history))
        // Both lists share one LazyColumn, so orderId must be unique across pending and completed
        // orders. A duplicate key throws.
        items(state.pendingOrders, key = { it.orderId }) {
          OrderDetailsSection(Modifier, it, onEvent) { order ->
            onEvent(OpenOrderDetails(order.orderId, order.status))
          }
        }
      }

      items(state.completedOrders, key = { it.orderId }) {
        OrderDetailsSection(Modifier, it, onEvent) { order ->
          onEvent(OpenOrderDetails(order.orderId, order.status))
        }
      }
    }
  }
}

/**
 * Card taps go to onOpen. Events from the store actions under the card go to onAction.
 */
@Composable
public fun OrderDetailsSection(
  modifier: Modifier,
  item: OrderHistoryItemDomainModel,
  onAction: (OrderHistoryEvent) -> Unit,
  onOpen: (OrderHistoryItemDomainModel) -> Unit,
) {
  OrderDetailsCard(modifier, item, onOpen) {
    OrderStoreActions(item, onAction)
  }
}
