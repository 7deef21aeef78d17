/*
 * Reacts to taps on group and size entries in the showcase. The action number picks the case and
 * fixes the expected model type: a group model for 0 and 1 and a size model otherwise, so a
 * mismatch fails the cast. Each case resolves a product id, then refreshes groups, sizes and
 * product info on the shared ShowcaseView. The editor cases also rewrite the cart item, refresh
 * the cart view and record analytics by mode.
 */
package app.showcase

import callbacks.AnotherSizeListener
import app.install.EditorOrigin
import product.ui.GroupProductUiModel as ProductGroupUiModel
import product.ui.ProductSizeUiModel
import listeners.CartProductChangeListener
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.showcase.ShowcaseView
import com.quarera.services.order.OrderPlacer

class ShowcaseSelectionListener(private val showcaseView: ShowcaseView, val action:Int) : (Any?) -> Unit {
    override fun invoke(uiModel: Any?) {
        with(showcaseView) {
            when(action) {
                0 -> {
                    val groupModel = uiModel as ProductGroupUiModel
                    // A group tap selects whatever findSelectedProductId returns for that group,
                    // which must be non-null, and groups, sizes and product info are all rebuilt
                    // for it.
                    val productId = requireNotNull(findSelectedProductId(groupModel.groupId))
                    updateGroups(productId)
                    updateSizes(productId)
                    updateProductInfo(buyMoreQuantity, productId)
                }
                1 -> {
                    val groupModel = uiModel as ProductGroupUiModel
                    val groupId = groupModel.groupId
                    // Groups, sizes and the cart item change only when a product is already
                    // selected, but the group analytics below are recorded either way.
                    if (selectedProductId != null) {
                        val productId = requireNotNull(findSelectedProductId(groupId))
                        updateGroups(productId)
                        updateSizes(productId)
                        cartItem?.let { item ->
                            setCartItem(item, productId, extraPrice)
                            // The cart view is only "unchanged" when the selection still matches the cart item's product
                            val currentProductId = selectedProductId
                            updateCartView(false, if (currentProductId != null) currentProductId == requireNotNull(cartItem?.productId) else false)
                        }
                    }

                    // Only the two editor modes record a group tap, each through its own listener
                    // and origin; other modes record nothing.
                    when(mode) {
                        ProductAnalyticsEvent.PRODUCT_CHANGE_PRODUCT -> {
                            productChangeListener?.let { l ->
                                ((l as CartProductChangeListener).fragment as CartFragment).apply {
                                    analytics.trackEditorGroupTapped(EditorOrigin.CHANGE_SIZE, groupId, (orderPlacer.value as OrderPlacer).orderId)
                                }
                            }
                        }
                        ProductAnalyticsEvent.PRODUCT_ADD_IN_ANOTHER_SIZE -> {
                            addProductInAnotherSizeListener?.let { l ->
                                ((l as AnotherSizeListener).fragment as CartFragment).apply {
                                    analytics.trackEditorGroupTapped(EditorOrigin.ADD_ANOTHER_SIZE, groupId, (orderPlacer.value as OrderPlacer).orderId)
                                }
                            }
                        }
                        else -> {}
                    }
                }
                2 -> {
                    val sizeModel = uiModel as ProductSizeUiModel
                    val sizeProductId = sizeModel.productId
                    // The tapped size counts only if its product id exists in
                    // productsDomainModel.products; otherwise this branch changes nothing and
                    // records no event.
                    val ciProduct = productsDomainModel.products.firstOrNull { sizeProductId == it.id }
                    val productId = ciProduct?.id
                    if (productId != null) {
                        // Product info is refreshed before sizes here, the reverse of the group
                        // cases.
                        updateProductInfo(buyMoreQuantity, productId)
                        updateSizes(sizeProductId)
                        cartItem?.let { item ->
                            setCartItem(item, productId, extraPrice)
                            val currentProductId = selectedProductId
                            // Same flag as the group branch: with selection 42 and cart product 42
                            // it is true, with 43 it is false, and with no selection it is false.
                            updateCartView(false, if (currentProductId != null) currentProductId == requireNotNull(cartItem?.productId) else false)
                        }

                        // Size analytics follow the same mode split as group taps, but report the
                        // product id instead of the group id.
                        when(mode) {
                            ProductAnalyticsEvent.PRODUCT_CHANGE_PRODUCT -> {
                                productChangeListener?.let { l ->
                                    ((l as CartProductChangeListener).fragment as CartFragment).apply {
                                        analytics.trackEditorSizeTapped(EditorOrigin.CHANGE_SIZE, productId, (orderPlacer.value as OrderPlacer).orderId)
                                    }
                                }
                            }
                            ProductAnalyticsEvent.PRODUCT_ADD_IN_ANOTHER_SIZE -> {
                                addProductInAnotherSizeListener?.let { l ->
                                    ((l as AnotherSizeListener).fragment as CartFragment).apply {
                                        analytics.trackEditorSizeTapped(EditorOrigin.ADD_ANOTHER_SIZE, productId, (orderPlacer.value as OrderPlacer).orderId)
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
                else -> {
                    val sizeModel = uiModel as ProductSizeUiModel
                    val sizeProductId = sizeModel.productId
                    // Outside the editor, a size tap only refreshes info and sizes and shows the
                    // product's short name; no cart item or analytics are touched.
                    val product = productsDomainModel.products.firstOrNull { sizeProductId == it.id }

                    if (product != null) {
                        val productId = product.id
                        updateProductInfo(buyMoreQuantity, productId)
                        updateSizes(sizeProductId)
                        openShowcaseTextView?.text = product.label.shortName
                    }
                }
            }
        }
    }
}
