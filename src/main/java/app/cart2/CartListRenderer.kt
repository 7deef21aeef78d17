package app.cart2

import analyticsmappers.toAnalytics
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.cart.CartViewModel
import app.cart.callbacks.CartActionInvoker
import app.cart.model.CartItemLayer
import app.di.CartItemMapper
import app.textlayer.ProductSize
import app.ui.binding.ShowcaseScreenBinding
import app.ui.util.findDropType
import cart.CartCustomItemUiModel
import cart.CartFooterUiItemModel
import cart.CartItemBase
import cart.CartItemDomainModel as CartItem
import cart.CartUiModel
import cartutils.toCropInfo
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.main.repositories
import nm.DiscountHeaderAction
import pricedrop.DropKind
import math.roundPrice
import pricing.PriceCalculator

/**
 * The cart content into the cart's list (its body was kind 14 of the R8 group
 * app.map.update.DispatchLambda). A null or empty list takes the empty path at the bottom: the
 * empty state is shown, the stored tier is cleared, and onCartEmpty runs. Otherwise the items are
 * mapped, diffed into the adapter, the discount header is refreshed, and the content is shown.
 */
class CartListRenderer(
    private val cartItems: List<CartItem>?,
    private val fragment: CartFragment,
) : (ShowcaseScreenBinding) -> Unit {

    override fun invoke(binding: ShowcaseScreenBinding) {
        val cartItems = cartItems
        val stateLayout = binding.stateLayout
        if (cartItems != null && !cartItems.isEmpty()) {
            val listItems = ArrayList<CartItemBase>(cartItems.size)
            for (item in cartItems) {
                val customization = item.designInfo
                val marginBottom = item.productSizeOuterBorderMaxEnd
                val marginTop = item.productSizeOuterBorderMaxStart
                val marginRight = item.productSizeOuterBorderMinEnd
                val marginLeft = item.productSizeOuterBorderMinStart
                val insetBottom = item.productSizeInnerBorderMaxEnd
                val insetTop = item.productSizeInnerBorderMaxStart
                val insetRight = item.productSizeInnerBorderMinEnd
                val insetLeft = item.productSizeInnerBorderMinStart
                val border = item.bleedSize
                val printSpec = item.cropInfo
                val height = item.productSizeMax
                val width = item.productSizeMin
                val listItem: CartItemBase
                if (customization != null) {
                    val size = ProductSize(width, height)
                    // Only the first page's layers are used. first() throws NoSuchElementException
                    // when a customization has no pages.
                    val sortedLayers = customization.pages.first().layers
                        .sortedWith(compareBy<CartItemLayer> { it.positionInView })
                    val layers = ArrayList<cart.QuickDesignState>(sortedLayers.size)
                    for (layer in sortedLayers) {
                        layers.add(CartItemMapper.toLayerModel(layer, ProductSize(width, height)))
                    }
                    listItem = CartCustomItemUiModel(
                        size,
                        customization.previewUri,
                        customization.productPageId,
                        customization.designId,
                        layers,
                        item.itemId,
                        item.imageUriString,
                        item.productId,
                        item.productSizeMin,
                        item.productSizeMax,
                        item.cropMode,
                        item.productName,
                        (item.quantity * item.price).roundPrice(),
                        item.currency,
                        item.quantity,
                        printSpec.toCropInfo(),
                        item.imageWidth,
                        item.imageHeight,
                        border.toFloat(),
                        item.minDpi,
                        item.additionToCartTimestamp,
                        item.inRemoveValidation,
                        !CartItemMapper.isReadOnly(item),
                        insetLeft.toFloat(),
                        insetRight.toFloat(),
                        insetTop.toFloat(),
                        insetBottom.toFloat(),
                        marginLeft.toFloat(),
                        marginRight.toFloat(),
                        marginTop.toFloat(),
                        marginBottom.toFloat()
                    )
                } else {
                    val roundedPrice = (item.quantity * item.price).roundPrice()
                    val aspect = printSpec.toCropInfo()
                    val borderWidth = border.toFloat()
                    // The crop's share of the photo's width (as the cropper's dpi check reads it).
                    val scale = aspect.width
                    val pixelWidth = item.imageWidth.toFloat()
                    val printAspect = aspect
                    // This compares cross products rather than dividing, so a zero aspect or pixel
                    // size cannot throw. It picks which side's margins and insets enter the
                    // denominator below.
                    val isLandscape = printAspect.width * pixelWidth < printAspect.height * item.imageHeight
                    // Effective resolution along the dominant side of the print
                    val resolution = (scale * pixelWidth / (if (isLandscape) {
                        2 * borderWidth + (width + marginLeft.toFloat() + marginRight.toFloat()) -
                            insetLeft.toFloat() - insetRight.toFloat()
                    } else {
                        2 * borderWidth + (height + marginTop.toFloat() + marginBottom.toFloat()) -
                            insetTop.toFloat() - insetBottom.toFloat()
                    })).toInt()
                    val minResolution = item.minDpi
                    listItem = CartUiModel(
                        item.itemId,
                        item.imageUriString,
                        item.productId,
                        width,
                        height,
                        item.productName,
                        roundedPrice,
                        item.currency,
                        item.quantity,
                        aspect,
                        item.cropMode,
                        item.imageWidth,
                        item.imageHeight,
                        borderWidth,
                        minResolution,
                        resolution < minResolution,
                        item.additionToCartTimestamp,
                        item.inRemoveValidation,
                        !CartItemMapper.isReadOnly(item),
                        insetLeft.toFloat(),
                        insetRight.toFloat(),
                        insetTop.toFloat(),
                        insetBottom.toFloat(),
                        marginLeft.toFloat(),
                        marginRight.toFloat(),
                        marginTop.toFloat(),
                        marginBottom.toFloat()
                    )
                }
                listItems.add(listItem)
            }

            val adapter = fragment.cartAdapter
            // CartFooterUiItemModel is appended after sorting (newest first; the store gives them
            // oldest first), so it is always last and never reordered with the items. The new
            // list therefore has at least two entries here.
            val newItems = listItems.sortedWith(compareByDescending<CartItemBase> { it.addedTimestampInMilliseconds }) +
                CartFooterUiItemModel
            // The diff runs against a copy of the current items, which are then replaced.
            adapter.submitItems(newItems)

            val productsRepository = fragment.repositories().productsRepository()
            val products = productsRepository.products.value as ProductsDomainModel?
            val product = products?.products?.firstOrNull { it.id == "print_4x6" }
            val priceDrops: List<Pair<Int, Int?>> =
                (if (product != null) product.price.tiers.map { Pair(it.from, it.to) } else null) ?: emptyList()
            if (!priceDrops.isEmpty()) {
                val header = binding.dynamicPriceHeader
                val headerBinding = header.views
                val printItems = cartItems.filter { it.productId == "print_4x6" }
                var printCount = 0
                for (item in printItems) {
                    printCount += item.quantity
                }
                // A cart without print_4x6 units hides the header and clears the stored tier.
                val count: Int? = if (printCount <= 0) null else printCount
                if (count != null) {
                    if (header.visibility != View.VISIBLE) {
                        header.visibility = View.VISIBLE
                    }
                    val repository = fragment.repositories().productsRepository()
                    val latestProducts = repository.products.value as ProductsDomainModel?
                    val savings: Double? = if (latestProducts != null) {
                        val printProduct = latestProducts.products.firstOrNull { it.id == "print_4x6" }
                        val firstTier = if (printProduct != null) printProduct.price.tiers.first() else null
                        // This throws when the products are loaded but print_4x6 is missing.
                        // tiers.first() throws on an empty tier list.
                        val basePrice = requireNotNull(if (firstTier != null) firstTier.unitPrice else null)
                        // Example: base 0.35, tier price 0.25 and 10 prints give (0.35 - 0.25)
                        // * 10 = 1.0 before roundPrice.
                        (
                            (basePrice - PriceCalculator.productPrice(printProduct!!, count)) *
                                count
                        ).roundPrice()
                    } else {
                        null
                    }
                    header.setAddMoreAction(CartActionInvoker(fragment, 2))
                    header.setInfoAction(CartActionInvoker(fragment, 3))
                    header.setOnCoinClicked(CartActionInvoker(fragment, 4))
                    header.setPriceDrops(priceDrops)
                    if (savings != null) {
                        header.visibility = View.VISIBLE
                        val reached = findDropType(count, priceDrops)
                        val stage = reached.kind
                        val tier = reached.index
                        val viewModel = fragment.cartViewModel() as CartViewModel
                        val previous = viewModel.equivalentEstablishReached
                        // Before the first drop the bar counts the prints left until it (this
                        // throws when the current tier has no upper bound). Once a drop is
                        // reached the savings are shown: animated for a first or higher tier than
                        // the stored one, at once for a repeat or a lower tier, with the prints
                        // left until the next drop when there is one.
                        if (stage == DropKind.UpdateProgress) {
                            val nextDropAt = requireNotNull(priceDrops[tier].second)
                            val progressBar = headerBinding.progressBar
                            // Example: the next drop at 9 gives a bar max of 10. With 4 prints,
                            // 10 - 4 = 6 are left.
                            val progressMax = nextDropAt + 1
                            progressBar.max = progressMax
                            progressBar.visibility = View.VISIBLE
                            val leftText = headerBinding.progressDropLeftTextView
                            leftText.visibility = View.VISIBLE
                            leftText.text = leftText.resources.getString(
                                R.string.cart_discount_price_header_left_until_price_drop,
                                progressMax - count
                            )
                            progressBar.setProgress(count, true)
                        } else {
                            if (previous == null || previous.index < tier) {
                                header.animateTotalPrice(savings, false)
                            } else {
                                header.showPriceInstant(savings)
                            }
                            val dropTo = priceDrops[tier].second
                            if (dropTo != null) {
                                header.onPriceDropUpdated(reached, dropTo - count)
                            }
                        }
                        // After the first update the header animates (DiscountHeaderAction 2
                        // clears its skip flag).
                        header.postDelayed(DiscountHeaderAction(header, 2)::invoke, 1000L)
                        val storedState = (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached
                        val storedStage = storedState?.kind
                        val updateProgress = DropKind.UpdateProgress
                        // Leaving UpdateProgress sends the first-step event. Any other tier change
                        // sends the general step event. The stored tier is replaced only after
                        // both checks.
                        if (storedStage == updateProgress && stage != updateProgress) {
                            val analytics = fragment.analytics
                            // A missing upper bound is reported as 0.
                            val firstTierFrom = priceDrops.first().first
                            val firstTierTo = priceDrops.first().second ?: 0
                            analytics.logEvent(
                                "ui_discount_banner_first_step_changed",
                                mapOf(
                                    "discountedProductCount" to count,
                                    "firstTierFrom" to firstTierFrom,
                                    "firstTierTo" to firstTierTo
                                )
                            )
                        } else {
                            val latestState = (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached
                            if (latestState != null && tier != latestState.index) {
                                val analytics = fragment.analytics
                                val maxTierFrom = priceDrops.last().first
                                analytics.logEvent(
                                    "ui_discount_banner_step_changed",
                                    mapOf(
                                        "discountedProductCount" to count,
                                        "maxDiscountedProductTier" to maxTierFrom
                                    )
                                )
                            }
                        }
                        (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached = reached
                    } else {
                        header.visibility = View.GONE
                        (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached = null
                    }
                } else {
                    header.visibility = View.GONE
                    (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached = null
                }
            }

            stateLayout.showContent()
            // A missing binding throws ("Accessing binding outside of Fragment lifecycle"). By
            // then the adapter items and header have already been updated.
            val viewBinding = fragment.bindingHolder.withBinding {}
            val toolbar = viewBinding.toolbar
            val shareButton: View = toolbar.bannerImageView as AppCompatImageView
            shareButton.visibility = View.VISIBLE
            shareButton.setOnClickListener(CartMenuClickListener(fragment, shareButton as AppCompatImageView))
            val analytics = fragment.analytics
            // Analytics use cartItems in their incoming order, not the sorted adapter order.
            val analyticsItems = ArrayList<Any?>(cartItems.size)
            for (item in cartItems) {
                analyticsItems.add(item.toAnalytics())
            }
            analytics.logEvent("ui_cart_content", mapOf("items" to analyticsItems))
            return
        }
        stateLayout.showEmpty(null)
        (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached = null
        fragment.onCartEmpty()
    }

    /**
     * The empty cart: no menu button, no struck-through price, no discount header, and the footer
     * offers no checkout.
     */
    private fun CartFragment.onCartEmpty() {
        hideMenuIcon()
        hidePreviousPrice()
        binding?.dynamicPriceHeader?.visibility = View.GONE
        updateFooter()
    }
}
