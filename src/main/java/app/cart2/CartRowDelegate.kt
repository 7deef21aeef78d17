package app.cart2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.callbacks.CartActionInvoker
import app.core2.CartFragmentHolder
import app.list.ItemRenderer
import app.showcase.ShowcaseStateUpdater
import app.utils.isPortraitMode
import app.showcase.CalculateInitialPosition
import app.ui.util.applyDarkStyle
import app.ui.util.applyPrimaryStyle
import image.loadImage
import product.ui.QualityClickListener
import product.ui.QuantityClickListener
import cart.CartCustomItemUiModel
import cart.CartFooterUiItemModel
import cart.CartUiModel
import com.quarera.crop_imageview.cropview.CropView
import crop.ItemInfo
import com.quarera.pelredor.R
import com.quarera.uikit.stepper.Stepper
import java.util.Locale
import androidx.core.content.ContextCompat
import product.ui.ItemViewHolder
import product.ui.ListenerViewHolder
import product.ui.ProductQualityUiModel
import product.ui.ProductQuantityUiModel

/**
 * The cart's rows (custom item, footer, print item) and the change-product view's quality and
 * quantity rows, chosen by viewType. Their bodies were the kinds 0 to 4 of the R8-merged delegate
 * ItemDelegate (whose other kinds are the designer's rows), which calls this class for them.
 */
class CartRowDelegate(
    private val payload: Any?,
    private val viewType: Int,
) : ItemRenderer {

    override fun getLayoutId(): Int {
        return when (viewType) {
            CART_CUSTOM_ITEM -> {
                R.id.vh_cart_custom_item_id
            }

            CART_FOOTER -> {
                R.id.vh_cart_footer_item_id
            }

            CART -> {
                R.id.vh_cart_item_id
            }

            PRODUCT_QUALITY -> {
                R.id.vh_showcase_quality_id
            }

            else -> {
                R.id.vh_showcase_quantity_id
            }
        }
    }

    /**
     * A payload of the wrong type for this viewType throws ClassCastException here, when the
     * holder is created, not later at bind time.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            CART_CUSTOM_ITEM -> {
                CartItemViewHolder(
                    inflater.inflate(R.layout.cart_custom_item_view, parent, false),
                    payload as CartFragmentHolder,
                )
            }

            CART_FOOTER -> {
                CartHeaderViewHolder(
                    inflater.inflate(R.layout.cart_item_footer_item_view, parent, false),
                    payload as CartActionInvoker,
                )
            }

            CART -> {
                ProductViewHolder(
                    inflater.inflate(R.layout.cart_item_view, parent, false),
                    payload as CartFragmentHolder,
                )
            }

            PRODUCT_QUALITY -> {
                ItemViewHolder(
                    inflater.inflate(R.layout.custom_showcase_quality_item, parent, false),
                    payload as ShowcaseStateUpdater,
                )
            }

            else -> {
                ListenerViewHolder(
                    inflater.inflate(R.layout.custom_showcase_quantity_item, parent, false),
                    payload as ShowcaseStateUpdater,
                )
            }
        }
    }

    /**
     * Casts item and holder to the types for viewType. check() must accept only items that these
     * casts succeed on. Listeners are set again on every bind, because a recycled holder would
     * otherwise keep callbacks that captured the previous row's model.
     */
    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
        index: Int
    ) {
        when (viewType) {
            CART_CUSTOM_ITEM -> {
                val vm = item as CartCustomItemUiModel
                with(holder as CartItemViewHolder) {
                    with(binding) {
                        // The custom row's binding is the stepper variant (0), so its action view is
                        // the Stepper.
                        val actionView = actionView as Stepper
                        loadImage(icon, vm.previewUri)
                        // Clips the container's children to its outline.
                        container.clipToOutline = true
                        // The caption uses action code 0 and the icon uses code 1. Both go through
                        // the same listener class.
                        caption.setOnClickListener(
                            CartItemClickListener(
                                holder,
                                vm,
                                0
                            )
                        )

                        title.text = vm.itemName
                        // Locale.US keeps the decimal point a '.' on every device locale. A price
                        // of 3.5 shows as "3.50".
                        subtitle.text = holder.context.resources.getString(
                            R.string.checkout_price,
                            vm.currency,
                            String.format(Locale.US, "%.2f", vm.price),
                        )
                        val quantity = vm.quantity.toString()
                        actionView.quantityTextView?.text = quantity
                        actionView.quantityContainer?.visibility = View.VISIBLE
                        // Codes 0–3 select the stepper action. The decrease tap alone has its own
                        // action.
                        actionView.setOnIncreaseClicked(
                            CartItemAction(
                                holder,
                                vm,
                                0
                            )
                        )
                        actionView.setOnIncreaseLongClicked(
                            CartItemAction(
                                holder,
                                vm,
                                1
                            )
                        )
                        actionView.setOnDecreaseClicked(
                            CartItemDecreaseAction(
                                holder,
                                vm
                            )
                        )
                        actionView.setOnDecreaseLongClicked(
                            CartItemAction(
                                holder,
                                vm,
                                2
                            )
                        )
                        actionView.setOnRemoveClicked(
                            CartItemAction(
                                holder,
                                vm,
                                3
                            )
                        )


                        // When removal is not shown, the remove view is collapsed. Otherwise the
                        // update is posted, so it runs after the current UI pass, not during bind.
                        if (!vm.showRemove) {
                            actionView.removeView?.visibility = View.GONE
                        } else {
                            actionView.post { actionView.removeView?.visibility = View.VISIBLE }
                        }
                        icon.setOnClickListener(
                            CartItemClickListener(holder, vm, 1)
                        )
                    }
                }
            }

            CART_FOOTER -> {
                val vm = item as CartFooterUiItemModel
                with(holder as CartHeaderViewHolder) {
                    // The footer binds only the add-products button. The model is not read.
                    holder.itemView.findViewById<Button>(R.id.addNewProductsButton)
                        .setOnClickListener(ActionItemClickListener(holder))
                }
            }

            CART -> {
                val vm = item as CartUiModel
                with(holder as ProductViewHolder) {
                    val view = holder.itemView
                    val productImageView = view.findViewById<CropView>(R.id.productImageView)

                    with(vm) {
                        val cropInfo = vm.cropInfo
                        // The crop aspect is compared by cross-multiplying, with no division. For
                        // a 4000×3000 image and a 2:3 crop, 8000 < 9000, so the crop is portrait.
                        val originalRatio = imageWidth * cropInfo.width
                        val currentRatio = imageHeight * cropInfo.height
                        val isPortrait = originalRatio < currentRatio


                        // Portrait puts the smaller product size on the width. With min 4 and max
                        // 6, portrait gives 4×6 and landscape gives 6×4.
                        val minWidth =
                            if (vm.isPortraitMode) vm.productSizeMin else vm.productSizeMax
                        val minHeight =
                            if (vm.isPortraitMode) vm.productSizeMax else vm.productSizeMin
                        val imageQuality = vm.minDpi

                        // outer border start
                        val outerStart =
                            if (vm.isPortraitMode) vm.productSizeOuterBorderMinStart else vm.productSizeOuterBorderMaxStart
                        // outer border top
                        val outerEnd =
                            if (vm.isPortraitMode) vm.productSizeOuterBorderMinEnd else vm.productSizeOuterBorderMaxEnd

                        // These are the swapped counterparts of outerStart/outerEnd. In portrait
                        // the Max borders go here, otherwise the Min borders.
                        val outerMinStart =
                            if (vm.isPortraitMode) vm.productSizeOuterBorderMaxStart else vm.productSizeOuterBorderMinStart

                        val outerMaxEnd =
                            if (vm.isPortraitMode) vm.productSizeOuterBorderMaxEnd else vm.productSizeOuterBorderMinEnd

                        val innerStart =
                            if (vm.isPortraitMode) vm.productSizeInnerBorderMinStart else vm.productSizeInnerBorderMaxStart

                        val innerEnd =
                            if (vm.isPortraitMode) vm.productSizeInnerBorderMinEnd else vm.productSizeInnerBorderMaxEnd

                        val innerMinStart =
                            if (vm.isPortraitMode) vm.productSizeInnerBorderMaxStart else vm.productSizeInnerBorderMinStart

                        val innerMaxEnd =
                            if (vm.isPortraitMode) vm.productSizeInnerBorderMaxEnd else vm.productSizeInnerBorderMinEnd


                        // The arguments decide the mapping, not the local names: outerEnd fills
                        // the right border, and outerMinStart the top one. The inner borders
                        // follow the same pattern.
                        val itemInfo = ItemInfo(
                            imageUri = imageUriString,
                            imageWidth = imageWidth,
                            imageHeight = imageHeight,
                            isPortrait = isPortrait,
                            cropMode = cropMode,
                            x1 = cropInfo.x1,
                            y1 = cropInfo.y1,
                            x2 = cropInfo.x2,
                            y2 = cropInfo.y2,
                            productWidth = minWidth,
                            productHeight = minHeight,
                            bleedSize = bleedSize,
                            minDpi = imageQuality,
                            outerBorderLeft = outerStart,
                            outerBorderRight = outerEnd,

                            outerBorderTop = outerMinStart,
                            outerBorderBottom = outerMaxEnd,

                            innerBorderLeft = innerStart,
                            innerBorderRight = innerEnd,

                            innerBorderTop = innerMinStart,
                            innerBorderBottom = innerMaxEnd
                        )


                        // All four inner borders must be non-zero. A single zero border disables
                        // the inner box.
                        val hasInnerBox =
                            vm.productSizeInnerBorderMinStart != 0f && vm.productSizeInnerBorderMinEnd != 0f &&
                                    vm.productSizeInnerBorderMaxStart != 0f && vm.productSizeInnerBorderMaxEnd != 0f

                        // Only reconfigure the crop view when the displayed item changed
                        val shouldConfigure = selectedItem != itemInfo
                        // selectedItem is updated before configure, so a rebind with an equal
                        // ItemInfo skips the crop view setup. The listeners below are still reset
                        // on every bind.
                        if (shouldConfigure) {
                            selectedItem = itemInfo
                            // Images are capped at 1600 px per dimension. GridCropFramesFunction
                            // supplies the crop frames.
                            productImageView.configure(
                                itemInfo,
                                viewSize = 1600,
                                rotateEnabled = false,
                                scaleEnabled = false,
                                showProductOverflow = vm.showProductOverflow,
                                showProductCropFrame = hasInnerBox,
                                onImageLaidOut = GridCropFramesFunction,
                                onInitialTransitionAsked = CalculateInitialPosition,
                            )
                        }
                    }

                    productImageView.setOnClickListener(
                        ItemClickListener(
                            this,
                            vm,
                            ItemClickListener.IMAGE
                        )
                    )

                    view.clipToOutline = true
                    // Set item actions
                    view.findViewById<View>(R.id.productNameLayout)
                        ?.setOnClickListener(
                            ItemClickListener(
                                this,
                                vm,
                                ItemClickListener.NAME
                            )
                        )

                    // These views are looked up with safe calls, so a layout without them is
                    // skipped instead of throwing.
                    view.findViewById<TextView>(R.id.productNameTextView)
                        ?.apply {
                            text = vm.itemName
                        }

                    view.findViewById<TextView>(R.id.productPriceTextView)
                        ?.apply {
                            val price = view.context.resources.getString(
                                R.string.checkout_price,
                                vm.currency,
                                String.format(Locale.US, "%.2f", vm.price),
                            )
                            text = price
                        }

                    // The same stepper wiring as the custom row, using the ItemActionFunction
                    // codes.
                    view.findViewById<Stepper?>(R.id.cartItemStepperLayout)
                        ?.apply {
                            val quantity = vm.quantity.toString()
                            quantityTextView?.text = quantity
                            quantityContainer?.visibility = View.VISIBLE
                            setOnIncreaseClicked(
                                ItemActionFunction(
                                    this@with,
                                    vm,
                                    ItemActionFunction.TAP
                                )
                            )
                            setOnIncreaseLongClicked(
                                ItemActionFunction(
                                    this@with,
                                    vm,
                                    ItemActionFunction.LONG_TAP
                                )
                            )

                            // The decrease tap has its own action, as on the custom row.
                            setOnDecreaseClicked(
                                ItemDecreaseAction(
                                    this@with,
                                    vm
                                )
                            )
                            setOnDecreaseLongClicked(
                                ItemActionFunction(
                                    this@with,
                                    vm,
                                    ItemActionFunction.DECREASE_LONG_TAP
                                )
                            )
                            setOnRemoveClicked(
                                ItemActionFunction(
                                    this@with,
                                    vm,
                                    ItemActionFunction.REMOVE
                                )
                            )
                            // A hidden remove view is collapsed. Otherwise the update is posted to
                            // run after layout.
                            if (!vm.showRemove) {
                                removeView?.visibility = View.GONE
                            } else {
                                post { removeView?.visibility = View.VISIBLE }
                            }
                        }

                    view.findViewById<View>(R.id.cropWarningImageView)
                        .apply {
                            visibility =
                                if (vm.showLowQualityWarning) View.VISIBLE else View.GONE
                        }
                }
            }

            PRODUCT_QUALITY -> {
                val vm = item as ProductQualityUiModel
                with(holder as ItemViewHolder) {
                    val view = holder.itemView
                    view.findViewById<TextView?>(R.id.customShowcaseQualityTextView)?.apply {
                        text = vm.shortName

                        if (vm.isSelected) {
                            applyDarkStyle(this)
                        } else {
                            applyPrimaryStyle(this)
                        }
                    }
                    view.setOnClickListener(
                        QualityClickListener(
                            holder,
                            vm
                        )
                    )
                }
            }

            else -> {
                val vm = item as ProductQuantityUiModel
                with(holder as ListenerViewHolder) {
                    val view = holder.itemView
                    view.findViewById<TextView?>(R.id.customShowcaseQuantityTextView)?.apply {
                        text = vm.quantity
                    }
                    val priceTextView =
                        view.findViewById<TextView>(R.id.customShowcasePriceTextView)
                    priceTextView?.apply {
                        val currency = vm.currency
                        // USD shows the dollar sign. Any other currency shows its code, as the
                        // cart rows do.
                        val symbol = if (currency == "USD") "\$" else currency
                        text = view.resources.getString(
                            R.string.checkout_price,
                            symbol,
                            String.format(Locale.US, "%.2f", vm.unitPrice)
                        )
                    }

                    val quantityTextView =
                        view.findViewById<TextView>(R.id.customShowcaseQuantityTextView)

                    // Both branches set the text color, the tint and the background, so a recycled
                    // row never keeps the previous selection's look.
                    if (vm.isSelected) {
                        quantityTextView.apply {
                            setTextColor(context.getColor(R.color.white))
                            backgroundTintList = ContextCompat.getColorStateList(
                                context,
                                R.color.primary
                            )
                        }
                        priceTextView.background =
                            view.context.getDrawable(R.drawable.rounded_corners_background_bottom_outline_primary)
                    } else {
                        quantityTextView.apply {
                            setTextColor(context.getColor(R.color.primary))
                            backgroundTintList = ContextCompat.getColorStateList(
                                context,
                                R.color.primary_variant
                            )
                        }
                        priceTextView.background =
                            view.context.getDrawable(R.drawable.rounded_corners_background_bottom_outline)
                    }

                    view.setOnClickListener(
                        QuantityClickListener(
                            holder,
                            vm
                        )
                    )
                }
            }

        }
    }

    /**
     * Must stay aligned with the casts in bindViewHolder.
     */
    override fun check(item: Any): Boolean {
        return when (viewType) {
            CART -> item is CartUiModel
            CART_FOOTER -> item is CartFooterUiItemModel
            CART_CUSTOM_ITEM -> item is CartCustomItemUiModel
            PRODUCT_QUALITY -> item is ProductQualityUiModel
            else -> item is ProductQuantityUiModel
        }
    }

    /**
     * Values 0–4, as in ItemDelegate.
     */
    companion object {
        const val CART_CUSTOM_ITEM = 0
        const val CART_FOOTER = 1
        const val CART = 2
        const val PRODUCT_QUALITY = 3
        const val PRODUCT_QUANTITY = 4
    }
}
