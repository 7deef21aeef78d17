/*
 * Renders the order history screen from the view model's UI state. OrderHistoryContent collects
 * uiStateFlow and picks what to show: an error screen with retry, a loading skeleton, one of two
 * empty states, or the list on success. The list shows pending orders under a sticky header, then
 * past orders, each as an OrderDetailsCard with OrderStoreActions beneath. Row events flow back
 * up: notification events go to the view model, and card taps become ShowOrder actions. On
 * success, a pending map or dialer request is opened, then followed by an event to the view model.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.orders2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.domain.OrderHistoryItemDomainModel
import app.orders3.OrderStatus
import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import app.time.TimeFormatter
import app.ui.click.rememberThrottledClick
import app.ui.click.throttledClickable
import app.ui.empty.EmptyState
import app.ui.error.ErrorScreen
import app.ui.modifier.cardShadow
import app.ui.order.OrderStatusLabel
import app.ui.order.SkeletonPlaceholder
import app.ui.photos.OrderPhotoStack
import checkout2.formatFloat
import checkout2.getCurrencySymbol
import com.quarera.pelredor.R
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Draws one order as a tappable card: a row with photos, status, date, item count, price and a
 * chevron, with bottomContent under it in the same column. A tap passes the whole item to onAction
 * through rememberThrottledClick.
 */
@Composable
public fun OrderDetailsCard(
    modifier: Modifier,
    item: OrderHistoryItemDomainModel,
    onAction: (OrderHistoryItemDomainModel) -> Unit,
    bottomContent: @Composable ColumnScope.() -> Unit = {},
) {
  // Modifier order matters here. The clickable comes first, so the tap area includes the outer
  // horizontal padding. That padding comes before the shadow and background, so it acts as a
  // margin outside the card. The last padding insets the contents.
  Column(
      modifier = modifier
          .throttledClickable(rememberThrottledClick { onAction(item) })
          .padding(horizontal = Dp(LocalSpacing.current.spacing4))
          .cardShadow(Color(LocalColors.current.card.toULong()), LocalShapes.current.roundedLg)
          .background(Color(LocalColors.current.border.toULong()), LocalShapes.current.roundedLg)
          .padding(Dp(LocalSpacing.current.spacing2)),
      verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
      horizontalAlignment = Alignment.Start,
  ) {
    // The horizontal padding here is added to the card's inner padding, so the row sits further in
    // than bottomContent.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dp(LocalSpacing.current.spacing4)),
        horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      // At most three photos, stacked in reverse order
      OrderPhotoStack(images = (item.images as List<String>).take(3).reversed())
      // weight(1f) lets the text column take whatever width the photos and chevron leave, which
      // keeps the chevron at the far end.
      Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
          horizontalAlignment = Alignment.Start,
      ) {
        // The raw status string is looked up by name in OrderStatus for the label.
        OrderStatusLabel(Modifier, OrderStatus.findByName(item.status))
        // creationDate is in milliseconds since the epoch, shown in the device's time zone.
        Text(
            text = TimeFormatter.formatDateTime(item.creationDate, null),
            fontWeight = FontWeight.SemiBold,
        )
        // The item count (id) is passed twice: once to choose the plural form, once as the format argument.
        // For example, 1 picks the "one" form and shows 1.
        Text(
            text = pluralStringResource(R.plurals.checkout_items_quantity, item.id, item.id),
        )
        // Shows discountedTotal when it is set and otherwise total. For example, total 20 with
        // discountedTotal 15 shows 15, and a null discount shows 20. The symbol comes from the
        // price's currency.
        Text(
            text = stringResource(
                R.string.checkout_price_with_currency,
                item.price.currency.getCurrencySymbol(),
                formatFloat(item.price.discountedTotal ?: item.price.total),
            ),
            color = Color(LocalColors.current.primary.toULong()),
        )
      }
      // The icon's own name doubles as its content description, tinted with the muted foreground
      // color.
      Image(
          Icons.AutoMirrored.Filled.KeyboardArrowRight,
          Icons.AutoMirrored.Filled.KeyboardArrowRight.name,
          Modifier.size(40.dp),
          colorFilter = ColorFilter.tint(Color(LocalColors.current.mutedForeground.toULong())),
      )
    }
    // Called inside the outer Column, so the spacedBy gap also separates it from the row above.
    bottomContent()
  }
}

/**
 * Switches on the view model's UI state. Navigation leaves through onAction, while refresh and
 * store requests go to the view model. The reporter and the view model default to Koin injection.
 */
@Composable
public fun OrderHistoryContent(
  reporter: AttributionReporter = koinInject(),
  viewModel: OrdersViewModel = koinViewModel(),
  onAction: (OrderHistoryAction) -> Unit,
) {
  val context = LocalContext.current
  // Reading value here makes the when below recompose for each new state. Collection follows the
  // lifecycle, stopping below STARTED by default.
  val state = viewModel.uiStateFlow.collectAsStateWithLifecycle().value

  when (state) {
    Error -> {
      // A retry first logs the retry event with no parameters, then asks the view model to
      // Refresh.
      ErrorScreen(onRetry = {
        (reporter as AnalyticsTracker).logEvent("ui_orderHistory_retryTapped", emptyMap())
        viewModel.onEvent(NotificationEvent.Refresh)
      })
    }
    Loading -> {
      SkeletonPlaceholder(Modifier, true)
    }
    // The trailing lambda is the empty state's button action. In this variant it raises
    // SelectPhotos.
    EmptyWithCart -> {
      EmptyState(
        R.drawable.ic_empty_order_history_cart_not_empty_24dp,
        R.string.order_history_empty_state_title,
        R.string.order_history_empty_state_explanation,
        R.string.order_history_empty_state_select_photos,
      ) {
        onAction(OrderHistoryAction.SelectPhotos)
      }
    }
    // The other empty variant uses different art and strings, and its button raises ShowCart.
    Empty -> {
      EmptyState(
        R.drawable.ic_empty_order_history_24dp,
        R.string.order_history_empty_state_not_cart_title,
        R.string.order_history_empty_state_not_cart_explanation,
        R.string.order_history_empty_state_show_cart,
      ) {
        onAction(OrderHistoryAction.ShowCart)
      }
    }
    is OrdersSuccess -> {
      // state is smart-cast to OrdersSuccess here, which gives access to its order lists and
      // pending requests.
      OrderHistoryList(
        state = state,
        // The rows' store actions go to the view model; a row's tap opens the order's details.
        onEvent = { event ->
          when (event) {
            is NotificationEvent -> viewModel.onEvent(event)
            is OpenOrderDetails -> onAction(OrderHistoryAction.ShowOrder(event.orderId))
          }
        },
        onAction = onAction,
      )

      // Pending store requests are handled once, then cleared in the view model
      val mapRequest = state.openMapParams
      if (mapRequest != null) {
        openMapToStore(
          context,
          mapRequest.name,
          mapRequest.street,
          mapRequest.city,
          mapRequest.stateCode,
          mapRequest.zipCode,
          mapRequest.latitude,
          mapRequest.longitude,
        )
        // The map request is followed by DataRefreshed and the dialer request by Dismiss. Both are
        // sent through the same viewModel.onEvent that row events use.
        viewModel.onEvent(NotificationEvent.DataRefreshed)
      }
      val dialerRequest = state.openDialerParams
      if (dialerRequest != null) {
        openDialer(context, dialerRequest.phoneNumber)
        viewModel.onEvent(NotificationEvent.Dismiss)
      }
    }
  }
}


/**
 * Opts in to the pull-to-refresh and stickyHeader APIs.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
public fun OrderHistoryList(
  modifier: Modifier = Modifier,
  state: OrdersSuccess,
  onEvent: (OrderHistoryEvent) -> Unit,
  onAction: (OrderHistoryAction) -> Unit,
) {
  // One state object is shared by the box and its indicator, so the indicator follows the same
  // pull gesture.
  val pullToRefreshState = rememberPullToRefreshState()
  // The spinner shows while dataRefreshInProgress is true. A pull sends ClearData, which
  // OrderHistoryContent routes to the view model because it is a NotificationEvent.
  PullToRefreshBox(
    isRefreshing = state.dataRefreshInProgress,
    onRefresh = { onEvent(NotificationEvent.ClearData) },
    modifier = modifier.fillMaxSize(),
    state = pullToRefreshState,
    indicator = {
      PullToRefreshDefaults.Indicator(
        state = pullToRefreshState,
        isRefreshing = state.dataRefreshInProgress,
        modifier = Modifier.align(Alignment.TopCenter),
      )
    },
  ) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
      // The header and pending rows appear only when there are pending orders. Past orders always
      // follow without a header, so 0 pending and 3 past gives 3 cards and no header.
      if (state.pendingOrders.isNotEmpty()) {
        // This foundation's stickyHeader content takes no item index: the header is item 0.
        stickyHeader { StickyHeaderContent(R.string.orders_pending_history)(this, 0) }
        // Both lists share one LazyColumn, so orderId must be unique across pending and completed
        // orders (name holds the order id). A duplicate key throws.
        items(state.pendingOrders, key = { it.name }) {
          // Both sections map a card tap to OpenOrderDetails with the order's name and status.
          OrderDetailsSection(Modifier, it, onEvent) { order ->
            onEvent(OpenOrderDetails(order.name, order.status))
          }
        }
      }

      items(state.pastOrders, key = { it.name }) {
        OrderDetailsSection(Modifier, it, onEvent) { order ->
          onEvent(OpenOrderDetails(order.name, order.status))
        }
      }
    }
  }
}

/**
 * Joins a card with its store actions. onOpen receives card taps, and onAction receives the events
 * raised by OrderStoreActions.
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
