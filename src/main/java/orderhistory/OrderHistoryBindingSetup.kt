package orderhistory

import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import app.feature.FeatureViewModel
import app.install.AnalyticsTracker
import app.orders2.Empty
import app.orders2.EmptyWithCart
import app.orders2.NotificationEvent
import app.orderdetails.OrderRefundDialogFragment
import app.orders.OrderDetails
import app.orders3.OrdersFlow
import app.orders2.OrdersViewModel
import app.theme.AppTheme
import app.ui.binding.ComposeStateBinding
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.order.orderhistory.OrderHistoryFragment
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The order history screen's callbacks (@see OrderHistoryFragment): kind 0 sets up its views on
 * the binding, kind 1 takes the cart's items.
 */
class OrderHistoryBindingSetup(
    @JvmField val fragment: OrderHistoryFragment,
    @JvmField val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val binding = value as ComposeStateBinding
                // The header logo follows the feature state (set again on each of its emissions).
                (fragment.featureViewModel() as FeatureViewModel).logoLive.value?.let {
                    binding.stateHolder.bannerImageView.setImageResource(it)
                }
                binding.stateHolder.toolbarButton.setOnClickListener {
                    fragment.navigationManager.openHelp(fragment.requireActivity())
                    (fragment.tracker as AnalyticsTracker).logEvent("ui_orderHistory_feedbackButtonTapped", emptyMap())
                }
                binding.composeView.apply {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        AppTheme {
                            // The orders flow: the history, an order's details opened from it
                            // (directly, with an "orderId" argument), the refund page over them.
                            OrdersFlow(
                                onReorderClicked = { orderId, _, _ ->
                                    (fragment.tracker as AnalyticsTracker).logEvent("ui_orderDetail_reorderTapped", mapOf("orderId" to orderId))
                                },
                                onRequestRefundClicked = { orderId, refundUrl, _ ->
                                    OrderRefundDialogFragment().apply {
                                        arguments = bundleOf("orderId" to orderId, "refundUrl" to refundUrl)
                                    }.show(fragment.childFragmentManager, "refund")
                                },
                                // The tab's own bar shows only where the flow has no bar of its own.
                                updateTopBarVisibility = { visible ->
                                    binding.stateHolder.root.visibility = if (visible) View.VISIBLE else View.GONE
                                },
                                navigateToCart = { fragment.navigationManager.navigateToCart(fragment.requireActivity()) },
                                navigateToPhotoSelection = {
                                    fragment.navigationManager.navigateTo(R.id.tabGalleryFragment, fragment.findNavController())
                                },
                                orderExecutor = fragment.arguments?.getString("orderId")?.let { OrderDetails(it) },
                                onBackPressed = { fragment.requireActivity().onBackPressedDispatcher.onBackPressed() },
                                openHelpFlow = { refundUrl, orderId ->
                                    fragment.navigationManager.openHelp(
                                        fragment.requireActivity(), refundUrl.isNotEmpty(), orderId.ifEmpty { null }, refundUrl.ifEmpty { null },
                                    )
                                },
                            )
                        }
                    }
                }
            }
            else -> {
                // The cart changed: an empty history reads again, as it tells an empty cart from
                // one with items.
                val viewModel = fragment.getViewModel<OrdersViewModel>()
                val state = viewModel.uiStateFlow.value
                if (state == Empty || state == EmptyWithCart) {
                    viewModel.onEvent(NotificationEvent.Refresh)
                }
            }
        }
    }
}
