/*
 * Scrolls one of the showcase's lists to the entry matching the cart item's product. Action 0
 * moves the product type list to the product's group, and any other action moves the sizes list to
 * the product itself. Nothing happens when there is no cart item, product id or matching UI model.
 */
package app.showcase

import com.quarera.pelredor.ui.showcase.ShowcaseView

class ShowcaseScrollTask(private val showcaseView: ShowcaseView, val action:Int) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                showcaseView.cartItem?.run {
                    productId?.let { productId ->
                        val group = showcaseView.productsDomainModel.groups.firstOrNull {
                            it.products.any {
                                it.id == productId
                            }
                        }
                        val groupId = group?.id
                        val productGroupUiModel = showcaseView.selectedGroups.firstOrNull { it.groupId == groupId }

                        productGroupUiModel?.run {
                            val groupIndex = showcaseView.selectedGroups.indexOf(this)
                            showcaseView.productTypeRecyclerView?.smoothScrollToPosition(groupIndex)
                        }
                    }
                }
            }
            else -> {
                showcaseView.cartItem?.run {
                    productId?.let { productId ->
                        val productUiModel = showcaseView.selectedGroupProducts.firstOrNull { it.productId == productId }
                        productUiModel?.run {
                            val groupIndex = showcaseView.selectedGroupProducts.indexOf(this)
                            showcaseView.sizesRecyclerView?.smoothScrollToPosition(groupIndex)
                        }
                    }
                }
            }
        }
    }
}
