/*
 * Renders one animated-content frame of the home feed, choosing a layout by the runtime type of
 * the FeedBase it receives. It passes along the callbacks and list state it was built with. The
 * AnimatedContentScope is forwarded as paddingValues. A ViewHolderFactory built from the scope's
 * transition and the navigator is kept across recompositions. ProductsFeed goes to the category
 * grid, ProductDetails to the bottom bar with wrapped callbacks, and FeedLoading to a placeholder.
 */
package app.home.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.home.effects.ViewHolderFactory
import j0.v_2
import n1.c1
import x.f1

/**
 * All dependencies are fixed at construction and invoke only reads them, so one instance can serve
 * repeated recompositions.
 */
class AnimatedSectionContent(
    private val modifier: v_2,
    private val onItemClick: (Any?) -> Unit,
    private val onSellerSelected: (String, String) -> Unit,
    private val onDismiss: (Any?) -> Unit,
    private val onSortSelected: (Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val onProductClick: (Any?) -> Unit,
    private val onCategoryClick: (Any?) -> Unit,
    private val lazyListState: f1,
    private val onQuantityChange: (String, String) -> Unit,
    private val onCurrencyChange: (String, String) -> Unit,
    private val onClose: () -> Unit,
    private val viewModel: HomeViewModel,
    private val onRefresh: () -> Unit,
    private val navigator: c1
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        feed: FeedBase
    ) {
        val transition = scope.transition
        val context = transition.currentState
        val velocity = transition.targetState
        // Keyed on the transition, so a new ViewHolderFactory is built only when the scope's
        // transition object changes, not on every recomposition.
        val homeviewModel = remember(transition) {
            ViewHolderFactory(transition, navigator)
        }
        LaunchedEffect(context, velocity, homeviewModel)
        when (feed) {
            is ProductsFeed -> HomeComponents.renderCategoryGrid(
                modifier = modifier,
                feed = feed,
                onItemClick = onItemClick,
                onSellerSelected = onSellerSelected,
                onDismiss = onDismiss,
                onSortSelected = onSortSelected,
                onRetry = onRetry,
                onProductClick = onProductClick,
                onCategoryClick = onCategoryClick,
                lazyListState = lazyListState,
                paddingValues = scope
            )

            is ProductDetails -> HomeComponents.renderBottomBar(
                onClose = onClose,
                onQuantityChange = remember(onQuantityChange, feed) {
                    // Keyed on both the callback and the feed, so a new ProductDetails state gets
                    // a wrapper bound to its own productId.
                    SellerTextCallback(onQuantityChange, feed, false)
                },
                onCurrencyChange = remember(onCurrencyChange, feed) {
                    SellerTextCallback(onCurrencyChange, feed, true)
                },
                action = remember(viewModel) {
                    // Built again only when viewModel changes.
                    ProductAction(
                        viewModel,
                        true
                    )
                },
                onRefresh = onRefresh,
                feed = feed,
                lazyListState = lazyListState,
                paddingValues = scope
            )

            is FeedLoading -> HomeComponents.renderPlaceholder()
        }
    }
}
