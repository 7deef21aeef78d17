/*
 * Shows a product showcase panel where the user picks a product group and size, changes the
 * quantity, and sees prices and a cropped preview of a cart item's image. The init block inflates
 * the layout, binds the child views and applies the mode from XML. After that, setMode decides
 * which panels are visible and wires the click and selection listeners; it always calls resetState
 * first, so switching modes wipes adapters, selections and cart data. The catalogue must be
 * supplied through setAvailableProducts before any update method runs, because every update reads
 * the lateinit productsDomainModel. A typical flow is setCartItem followed by updateCartView,
 * which configures the crop preview and price texts and, on request, rebuilds both carousels; the
 * delayed scroll tasks for those carousels are gated by groupsUpdateScheduled.
 */
package com.quarera.pelredor.ui.showcase

import app.list.RaldaVoAdapter
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.HideOnAnimationEndListener
import gestures.GestureDelegate
import product.ui.HorizontalSpaceItemDecoration
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.crop_imageview.cropview.CropView
import com.quarera.pelredor.R
import com.quarera.uikit.imagepreview.ImagePreview
import com.quarera.uikit.recyclerview.PictaRecyclerView
import extensions.disableItemAnimation
import math.roundPrice
import preview.PreviewRenderer
import pricing.PriceCalculator
import product.ui.GroupProductUiModel
import product.ui.ProductAdapterDelegate
import product.ui.ProductSizeUiModel
import app.showcase.AddProductInAnotherSizeListener
import app.showcase.BuyMoreClickedListener
import app.showcase.CalculateGridCropFrames
import app.showcase.CalculateInitialPosition
import app.showcase.CartItem
import app.showcase.EmptyClickListener
import app.showcase.ProductAnalyticsEvent
import app.showcase.ProductChangeListener
import app.showcase.ProductSelectionListener
import app.showcase.ShowcaseClickListener
import app.showcase.ShowcaseScrollTask
import app.showcase.ShowcaseSelectionListener
import java.util.Locale

class ShowcaseView(
    context: Context,
    attributeSet: AttributeSet?
): ConstraintLayout(context, attributeSet, 0) {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Each child view is bound once in init by findViewById and is nullable, so every use goes
     * through a safe call; only the content and parent containers are required to exist.
     */
    internal val parentContainerLayout: View?
    val contentLayout: View?
    internal val productPreviewLayout: View?
    internal val selectedProductsPreviewContainerLayout: View?
    internal val cropView: CropView?
    internal val quantityTextView: TextView?
    internal val productNameTextView: TextView?
    internal val productPriceTextView: TextView?
    internal val increaseQuantityButton: View?
    internal val decreaseQuantityButton: View?
    internal val imagePreview: ImagePreview?
    internal val buyMoreLayout: LinearLayout?
    internal val buyMoreTextView: TextView?
    internal val openShowcaseImageView: ImageView?
    internal val openShowcaseTextView: TextView?
    internal val showcaseControlsLayout: View?
    internal val changeProductControlsLayout: View?
    internal val selectedProductsNameTextView: TextView?
    internal val selectedProductPriceAndQuantityTextView: TextView?
    internal val previousPriceTextView: TextView?
    internal val productTypeRecyclerView: PictaRecyclerView?
    internal val sizesRecyclerView: RecyclerView?
    internal val addToCartButton: Button?
    internal val changeProductCancelButton: TextView?
    internal val changeOrAddProductButton: TextView?

    internal lateinit var productsDomainModel: ProductsDomainModel
    /**
     * This is the product whose price, name and crop preview are shown. It can differ from
     * cartItem.productId when setCartItem is given an explicit productId, and it becomes null
     * after resetState.
     */
    internal var selectedProductId: String? = null
    internal var cartItem: CartItem? = null
    /**
     * When this flag is true, no further scroll tasks are posted. updateSizes sets it and
     * updateCartView clears it, but only when it rebuilds the carousels; resetState leaves it
     * untouched.
     */
    internal var groupsUpdateScheduled = false
    /**
     * The count passed to PriceCalculator; it is 0 after resetState and at least 1 after
     * setCartItem.
     */
    internal var quantity = 0
    /**
     * This amount is added only through the third argument of calculatePrice in
     * updateCheckoutPrice and updateCartView; updateProductInfo always passes 0 instead.
     */
    internal var extraPrice = 0
    /**
     * setBuyMoreText compares this value with the first price tier's lower bound; resetState
     * returns it to 1.
     */
    internal var buyMoreQuantity = 1
    /**
     * This list and selectedGroupProducts hold the UI models last submitted to the adapters. Each
     * update replaces them outright and resetState empties them.
     */
    internal var selectedGroups: MutableList<GroupProductUiModel> = arrayListOf()
    internal var selectedGroupProducts: MutableList<ProductSizeUiModel> = arrayListOf()
    /**
     * Both adapters are created once and reused across modes; only their delegates are replaced by
     * setMode and setupRecyclerViews.
     */
    internal val groupAdapter = RaldaVoAdapter(1)
    internal val sizeAdapter = RaldaVoAdapter(1)
    internal var animationDuration: Long = 100
    /**
     * The delegate is public so callers can turn tracking on; init points it at the content and
     * parent containers with tracking off.
     */
    val gestureDelegate = GestureDelegate()
    internal lateinit var mode: ProductAnalyticsEvent

    /**
     * Order matters here: the mode is read before inflation, but setMode runs only after every
     * view is bound, because both it and resetState touch most of the views.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.ShowcaseView,
            0,
            0
        )
        try {
            // The styled integer is used as an ordinal into ProductAnalyticsEvent.values() and
            // defaults to index 1 when the attribute is absent; an index outside the enum throws,
            // and the finally block still recycles the TypedArray.
            mode = ProductAnalyticsEvent.values()[
                typedArray.getInteger(
                    R.styleable.ShowcaseView_sv_show_case_mode,
                    1
                )
            ]
        } finally {
            typedArray.recycle()
        }

        // inflate attaches showcase_layout as children of this view, and all the lookups below
        // depend on that having happened.
        inflate(context, R.layout.showcase_layout, this)

        parentContainerLayout = findViewById(R.id.showcaseParentContainerLayout)
        contentLayout = findViewById(R.id.showcaseContentLayout)
        productPreviewLayout = findViewById(R.id.showcaseProductPreviewLayout)
        selectedProductsPreviewContainerLayout =
            findViewById(R.id.showcaseSelectedProductsPreviewContainerLayout)
        val openShowcaseLayout =
            findViewById<RelativeLayout?>(R.id.showcaseOpenShowcaseLayout)
        cropView = findViewById(R.id.showcaseCropView)
        quantityTextView = findViewById(R.id.quantityTextView)
        productNameTextView = findViewById(R.id.showcaseProductNameTextView)
        productPriceTextView = findViewById(R.id.showcaseProductPriceTextView)
        increaseQuantityButton = findViewById(R.id.increaseQuantityButton)
        decreaseQuantityButton = findViewById(R.id.decreaseQuantityButton)
        imagePreview = findViewById(R.id.imagePreviewLayout)
        buyMoreLayout = findViewById<LinearLayout?>(R.id.buyMoreLayout)
        // Setting any click listener makes the layout clickable, so it consumes taps instead of
        // letting them pass through to the views behind it.
        buyMoreLayout?.setOnClickListener(EmptyClickListener())
        buyMoreTextView = findViewById<TextView?>(R.id.buyMoreTextView)
        openShowcaseImageView = findViewById(R.id.showcaseOpenShowCaseImageView)
        openShowcaseTextView = findViewById(R.id.showcaseOpenShowCaseTextView)
        // ShowcaseClickListener receives this view plus an integer action code, and this code is
        // what separates one button's handler from another's.
        openShowcaseLayout?.setOnClickListener(ShowcaseClickListener(this, 4))
        showcaseControlsLayout = findViewById(R.id.showcaseShowCaseControlsLayout)
        changeProductControlsLayout =
            findViewById(R.id.showcaseShowCaseChangeProductControlsLayout)
        selectedProductsNameTextView =
            findViewById(R.id.showcaseSelectedProductsNameTextView)
        selectedProductPriceAndQuantityTextView =
            findViewById(R.id.showcaseSelectedProductPriceAndQuantityTextView)
        previousPriceTextView = findViewById(R.id.showcasePreviousPriceTextView)
        productTypeRecyclerView = findViewById(R.id.showcaseProductTypeRecyclerView)
        sizesRecyclerView = findViewById(R.id.showcaseSizesRecyclerView)
        addToCartButton = findViewById(R.id.showcaseAddToCartButton)
        addToCartButton?.setOnClickListener(ShowcaseClickListener(this, 5))
        changeProductCancelButton =
            findViewById(R.id.showcaseChangeProductCancelButton)
        changeOrAddProductButton =
            findViewById(R.id.showcaseChangeOrAddProductButton)
        setMode(mode)

        // If either container is missing from the layout, construction fails here with
        // IllegalArgumentException, because the gesture delegate needs both containers.
        val content = requireNotNull(contentLayout)
        val parent = requireNotNull(parentContainerLayout)
        gestureDelegate.content = content
        gestureDelegate.container = parent
        gestureDelegate.isTracking = false
    }

    /**
     * A read-only public alias for the internal group carousel.
     */
    val productGroupRecyclerView: PictaRecyclerView?
        get() = productTypeRecyclerView

    /**
     * This method only stores state and redraws nothing, so callers follow it with updateCartView.
     * For example, setCartItem(item, "b") previews and prices product "b", while updateCartView
     * still builds the carousels from item.productId.
     */
    fun setCartItem(cartItem: CartItem, productId: String? = null, extraPrice: Int? = 0) {
        this.cartItem = cartItem
        selectedProductId = productId ?: cartItem.productId
        // Only the change-product mode keeps the cart's quantity; every other mode starts from 1.
        quantity = if (mode == ProductAnalyticsEvent.PRODUCT_CHANGE_PRODUCT) cartItem.quantity else 1
        this.extraPrice = extraPrice!!
    }

    /**
     * The return value is the negation of hidden. A VISIBLE view becomes GONE, its state is reset
     * and the method returns false; an INVISIBLE or GONE view is left alone and the method returns
     * true.
     */
    fun hideIfVisible(): Boolean {
        var hidden = false

        if (visibility == VISIBLE) {
            visibility = GONE
            resetState()
            hidden = true
        }

        return !hidden
    }

    /**
     * Returns the id of the first product marked default in the group whose id matches. It returns
     * null for an unknown or null groupId, or for a group with no default product.
     */
    fun findSelectedProductId(groupId: String?): String? {
        return productsDomainModel.groups.find {
            it.id == groupId
        }?.products?.find {
            it.default
        }?.id
    }

    /**
     * The content starts fully opaque and then fades out while sliding down 10 px, with
     * HideOnAnimationEndListener attached to the animator. The chevron changes at once rather than
     * when the animation ends.
     */
    fun collapse() {
        val view = contentLayout
        if (view != null) {
            view.alpha = 1.0f
            view.animate()
                .translationY(10.0f)
                .alpha(0.0f)
                .setListener(HideOnAnimationEndListener(view, 10))
        }

        openShowcaseImageView?.run { setImageResource(R.drawable.ic_chevron_down_24dp) }
    }

    /**
     * This is used by the change-product and add-in-another-size modes; it gives the group
     * carousel selection code 1 and the size carousel code 2. Each call adds one more
     * HorizontalSpaceItemDecoration to each carousel and replaces the layout manager and adapter.
     */
    fun setupRecyclerViews() {
        val groupsDelegate = ProductAdapterDelegate(ShowcaseSelectionListener(this, 1), 1)
        groupAdapter.setDelegates(listOf(groupsDelegate))
        productTypeRecyclerView?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            addItemDecoration(HorizontalSpaceItemDecoration())
            disableItemAnimation()
            adapter = groupAdapter
        }

        val sizesDelegate = ProductAdapterDelegate(ShowcaseSelectionListener(this, 2), 0)
        sizeAdapter.setDelegates(listOf(sizesDelegate))
        sizesRecyclerView?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalSpaceItemDecoration())
            setHasFixedSize(true)
            disableItemAnimation()

            adapter = sizeAdapter
        }
    }

    /**
     * Empties the panel: both adapters are cleared and notified, selections and cart data are
     * dropped, and both carousels lose their item decorations and child views. The mode, the
     * catalogue, the listeners and groupsUpdateScheduled are all kept.
     */
    fun resetState() {
        buyMoreQuantity = 1

        groupAdapter.run {
            items.clear()
            notifyDataSetChanged()
        }

        sizeAdapter.run {
            items.clear()
            notifyDataSetChanged()
        }

        selectedGroups.clear()
        selectedGroupProducts.clear()

        selectedProductId = null
        cartItem = null
        quantity = 0
        extraPrice = 0

        productTypeRecyclerView?.run {
            repeat(itemDecorationCount) { i -> removeItemDecorationAt(i) }
            removeAllViews()
        }
        sizesRecyclerView?.run {
            repeat(itemDecorationCount) { i -> removeItemDecorationAt(i) }
            removeAllViews()
        }
    }

    /**
     * Reverses collapse: the content is made visible at alpha 0, then animates to opaque at its
     * resting position. setListener(null) removes any listener that collapse left on the view's
     * shared animator, so that listener cannot fire when this animation ends.
     */
    fun expand() {
        val view = contentLayout
        if (view != null) {
            view.alpha = 0.0f
            view.visibility = VISIBLE
            view.animate()
                .withLayer()
                .translationY(0.0f)
                .alpha(1.0f)
                .setListener(null)
        }

        openShowcaseImageView?.run { setImageResource(R.drawable.ic_chevron_up_24dp) }
    }

    var addProductInAnotherSizeListener: AddProductInAnotherSizeListener? = null

    /**
     * The catalogue is replaced only when it differs by equals. Nothing is redrawn here, so
     * callers must invoke the update methods afterwards.
     */
    fun setAvailableProducts(products: ProductsDomainModel) {
        if (::productsDomainModel.isInitialized && productsDomainModel == products) {
            return
        }

        productsDomainModel = products
    }

    fun setBuyMoreClickedListener(listener: BuyMoreClickedListener) {

    }

    /** Redraws the product groups' carousel. */
    fun refreshCarousel() {
        groupAdapter.notifyDataSetChanged()
    }

    /**
     * The mode is stored and the state reset first, then each branch sets panel visibility and
     * listeners. DEFAULT only hides the content. CONTINUE_SHOPPING wires its carousels inline with
     * selection codes 0 and 3. The change-product and add-in-another-size branches differ only in
     * the cancel and confirm action codes and the confirm button text.
     */
    fun setMode(mode: ProductAnalyticsEvent) {
        this.mode = mode

        resetState()

        when (this.mode) {
            ProductAnalyticsEvent.DEFAULT -> {
                contentLayout?.visibility = GONE
            }

            ProductAnalyticsEvent.CONTINUE_SHOPPING -> {
                // Clearing the background lets whatever is behind the parent container show
                // through, whereas the other two modes paint a tinted colour.
                parentContainerLayout?.background = null
                imagePreview?.visibility = VISIBLE
                selectedProductsPreviewContainerLayout?.visibility = VISIBLE
                showcaseControlsLayout?.visibility = VISIBLE
                productPreviewLayout?.visibility = GONE
                changeProductControlsLayout?.visibility = GONE
                groupAdapter.run {
                    items.clear()
                    notifyDataSetChanged()
                }
                sizeAdapter.run {
                    items.clear()
                    notifyDataSetChanged()
                }
                openShowcaseImageView?.run { setImageResource(R.drawable.ic_chevron_down_24dp) }
                // In this mode the group carousel gets selection code 0 and the size carousel gets
                // code 3, unlike the codes 1 and 2 used by setupRecyclerViews.
                val groupsDelegate = ProductAdapterDelegate(ShowcaseSelectionListener(this, 0), 1)
                groupAdapter.setDelegates(listOf(groupsDelegate))
                productTypeRecyclerView?.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    setHasFixedSize(true)
                    addItemDecoration(HorizontalSpaceItemDecoration())
                    disableItemAnimation()

                    adapter = groupAdapter
                }
                val sizesDelegate = ProductAdapterDelegate(ShowcaseSelectionListener(this, 3), 0)
                sizeAdapter.setDelegates(listOf(sizesDelegate))
                sizesRecyclerView?.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    addItemDecoration(HorizontalSpaceItemDecoration())
                    setHasFixedSize(true)
                    disableItemAnimation()

                    adapter = sizeAdapter
                }
            }

            ProductAnalyticsEvent.PRODUCT_CHANGE_PRODUCT -> {
                parentContainerLayout?.setBackgroundColor(context.getColor(R.color.background_variant_66))
                selectedProductsPreviewContainerLayout?.visibility = GONE
                showcaseControlsLayout?.visibility = GONE
                productPreviewLayout?.visibility = VISIBLE
                changeProductControlsLayout?.visibility = VISIBLE
                // The quantity buttons are wired only in the two product-editing modes, and both
                // of those modes use codes 0 and 1.
                increaseQuantityButton?.run { setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 0)) }
                decreaseQuantityButton?.run { setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 1)) }

                setupRecyclerViews()

                changeProductCancelButton?.run { setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 6)) }
                changeOrAddProductButton?.run {
                    text =
                        resources.getString(R.string.showcase_change_product_and_size)
                    setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 7))
                }
            }

            ProductAnalyticsEvent.PRODUCT_ADD_IN_ANOTHER_SIZE -> {
                parentContainerLayout?.setBackgroundColor(context.getColor(R.color.background_variant_66))
                selectedProductsPreviewContainerLayout?.visibility = GONE
                showcaseControlsLayout?.visibility = GONE
                productPreviewLayout?.visibility = VISIBLE
                changeProductControlsLayout?.visibility = VISIBLE
                increaseQuantityButton?.run { setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 0)) }
                decreaseQuantityButton?.run { setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 1)) }

                setupRecyclerViews()

                changeProductCancelButton?.run {
                    setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 2))
                }
                changeOrAddProductButton?.run {
                    text =
                        resources.getString(R.string.showcase_add_item_in_another_size)
                    setOnClickListener(ShowcaseClickListener(this@ShowcaseView, 3))
                }
            }
        }
    }

    var productChangeListener: ProductChangeListener? = null

    fun setProductSelectionListener(productSelectionListener: ProductSelectionListener) {

    }

    /**
     * The method looks only at the first tier. With tiers starting at 2 and 5 and buyMoreQuantity
     * 1, priceCheckpoint is null (1 < 2) and there is more than one tier, so the hint appears. A
     * single-tier price always hides it. A productId missing from the catalogue, or an empty tier
     * list, throws.
     */
    private fun setBuyMoreText(productId: String) {
        val product = requireNotNull(
            productsDomainModel.products.find { it.id == productId }
        )

        val priceCheckpoints = product.price.tiers
        val initialPriceCheckpoint = priceCheckpoints.first()
        val priceCheckpoint = initialPriceCheckpoint.takeIf { buyMoreQuantity >= it.from }

        // The hint is shown only while the quantity is below the first price tier
        if (priceCheckpoint == null && priceCheckpoints.size > 1) {
            buyMoreLayout?.visibility = VISIBLE
            buyMoreTextView?.text =
                resources.getString(R.string.showcase_buy_more, product.label.name)
        } else {
            buyMoreLayout?.visibility = GONE
        }
    }

    /**
     * Builds one UI model per group in catalogue order, and marks a group selected when it
     * contains productId. The scroll task is posted 350 ms later unless the flag is set; this
     * method never sets the flag, so a following updateSizes call still posts its own task.
     */
    fun updateGroups(productId: String) {
        val productsData = productsDomainModel.groups.map { groupDomainModel ->
            val id = groupDomainModel.id
            val name = groupDomainModel.labels.name
            val imageUrl = groupDomainModel.projectionUrl
            val selected = groupDomainModel.products.find { it.id == productId }

            GroupProductUiModel(id, name, imageUrl, selected != null)
        }

        selectedGroups = productsData.toMutableList()
        groupAdapter.submitItems(selectedGroups)

        if (!groupsUpdateScheduled) {
            postDelayed(ShowcaseScrollTask(this, 0), 350)
        }
    }

    /**
     * Lists the sizes of the first group that contains productId, marking only the matching
     * product as selected. The list is empty when no group holds the product.
     */
    fun updateSizes(productId: String) {
        val productSizes = productsDomainModel.groups.find { groupDomainModel ->
            groupDomainModel.products.find { it.id == productId } != null
        }?.products?.map { groupProductDomainModel ->
            val id = groupProductDomainModel.id
            val shortName = groupProductDomainModel.shortName
            val isSelected = id == productId

            ProductSizeUiModel(id, shortName, isSelected)
        }.orEmpty()

        selectedGroupProducts = productSizes.map { productSizeUiModel ->
            ProductSizeUiModel(
                productSizeUiModel.productId,
                productSizeUiModel.shortName,
                productSizeUiModel.productId == productId
            )
        }.toMutableList()

        sizeAdapter.submitItems(selectedGroupProducts)

        // Setting the flag here stops later calls from posting more scroll tasks until
        // updateCartView clears it again.
        if (!groupsUpdateScheduled) {
            groupsUpdateScheduled = true
            postDelayed(ShowcaseScrollTask(this, 1), 350)
        }
    }

    /**
     * The label and add-to-cart text are always refreshed, but the name and both price lines
     * change only when productId belongs to some group. This price ignores extraPrice.
     */
    fun updateProductInfo(quantity: Int, productId: String) {
        val productDomainModel = productsDomainModel.products.find {
            it.id == productId
        }
        openShowcaseTextView?.text = productDomainModel?.label?.name

        val group = productsDomainModel.groups.find { groupDomainModel ->
            groupDomainModel.products.find { it.id == productId } != null
        }
        if (group != null) {
            selectedProductsNameTextView?.text = productDomainModel?.label?.name

            val detailedPrice = productsDomainModel.products
                .find { it.id == productId }
                ?.let { PriceCalculator.calculatePrice(it, quantity, 0) }

            // Locale.US keeps the decimal separator a dot with two places, so a price of 12.5
            // shows as "12.50"; when the product is missing, the text is set to null.
            selectedProductPriceAndQuantityTextView?.let { textView ->
                textView.text =
                    detailedPrice?.let { (price, currency) ->
                        context.resources.getString(
                            R.string.showcase_price,
                            currency,
                            "%.2f".format(Locale.US, price.toDouble())
                        )
                    }
            }

            // The base price comes from calculateBasePrice, and requireNotNull throws when
            // productId is not in the catalogue, even though the earlier lookups tolerated that
            // case.
            val defaultPrice = PriceCalculator.calculateBasePrice(
                requireNotNull(productDomainModel),
                quantity
            ).first.toDouble()
            val currentPriceBase = defaultPrice.roundPrice() / quantity * quantity
            val previousPriceBase = detailedPrice?.first?.toDouble()?.roundPrice()
            val adjustedPreviousPrice = previousPriceBase
            val adjustedCurrentPrice = currentPriceBase.roundPrice()
            previousPriceTextView?.run {
                // The struck-through price appears only for the product id "print_4x6", and only
                // when its rounded base price differs from the rounded detailed price. For
                // example, base 10.00 against detailed 8.00 shows "10.00" crossed out.
                if (adjustedPreviousPrice == adjustedCurrentPrice || productId != "print_4x6") {
                    this.visibility = GONE
                    text = ""
                } else {
                    visibility = VISIBLE
                    text = context.resources.getString(
                        R.string.showcase_price,
                        "$",
                        String.format(Locale.US, "%.2f", currentPriceBase)
                    )
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
        // The button label is updated in every case, using the quantity passed in.
        addToCartButton?.text =
            context.getString(R.string.showcase_add_to_cart, quantity)
    }

    /**
     * Uses the stored selectedProductId, quantity and extraPrice, and formats with
     * Double.toString, so 12.5 shows as "12.5". If the product is not found, the text becomes
     * null.
     */
    fun updateCheckoutPrice() {
        productPriceTextView?.run {
            text = productsDomainModel.products
                .find { it.id == selectedProductId }
                ?.run {
                     PriceCalculator.calculatePrice(this, quantity, extraPrice).run {
                         context.resources.getString(R.string.checkout_price, "$", first.toDouble().toString())
                     }
                }
        }
    }

    /**
     * Nothing happens when there is no cart item. The preview and prices follow selectedProductId,
     * while the carousels follow the cart item's productId, and a selectedProductId missing from
     * the catalogue throws.
     */
    fun updateCartView(updateImagePreview: Boolean, useOriginalCrop: Boolean) {
        val currentCartItem = cartItem ?: return
        val productId = currentCartItem.productId
        val currentProduct = requireNotNull(
            productsDomainModel.products.find {
                it.id == selectedProductId
            }
        )
        val specs = currentProduct.specs
        // The stored crop is kept when useOriginalCrop is true; otherwise the crop is recomputed
        // from the image size and crop mode for the currently selected product.
        val cropInfo = if (useOriginalCrop) {
            currentCartItem.cropInfo
        } else {
            PriceCalculator.calculateCropInfo(
                currentProduct,
                currentCartItem.imageWidth,
                currentCartItem.imageHeight,
                currentCartItem.cropMode
            )
        }
        val itemInfo = PreviewRenderer.buildItemInfo(
            currentCartItem.imageUriString, currentCartItem.imageWidth, currentCartItem.imageHeight,
            cropInfo, currentCartItem.cropMode, specs.bleedSize.toFloat(), specs.dpi.minDpi, currentProduct
        )
        cropView?.run {
            // A missing inner border counts as non-zero on every side
            val innerBorder = specs.borders?.inner
            // For example, an inner border with minStart 0 hides the product crop frame, while
            // minStart 2 with the other three sides non-zero shows it.
            val rectified = innerBorder?.minStart != 0f &&
                innerBorder?.minEnd != 0f &&
                innerBorder?.maxStart != 0f &&
                innerBorder?.maxEnd != 0f

            // The crop view receives the rendered item info plus the CalculateGridCropFrames and
            // CalculateInitialPosition objects as its layout and initial-transition callbacks.
            configure(
                itemInfo,
                1600,
                false,
                false,
                false,
                showProductCropFrame = rectified,
                onImageLaidOut = CalculateGridCropFrames, onInitialTransitionAsked = CalculateInitialPosition
            )
        }
        // The name, price and quantity texts are refreshed only when the selected product belongs
        // to some group.
        productsDomainModel.groups.find { groupDomainModel ->
            groupDomainModel.products.find {
                it.id == selectedProductId
            } != null
        }?.run {
            productNameTextView?.text = currentProduct.label.name
            if (this@ShowcaseView.mode == ProductAnalyticsEvent.PRODUCT_CHANGE_PRODUCT) {
                productPriceTextView?.run {
                    text = productsDomainModel.products
                        .find { it.id == selectedProductId }
                        ?.run {
                            PriceCalculator.calculatePrice(this, quantity, extraPrice).run {
                                context.resources.getString(R.string.checkout_price, "$", first.toDouble().toString())
                            }
                        }
                }
            } else if (this@ShowcaseView.mode == ProductAnalyticsEvent.PRODUCT_ADD_IN_ANOTHER_SIZE) {
                productPriceTextView?.run {
                    text = productsDomainModel.products
                        .find { it.id == selectedProductId }
                        ?.run {
                            // In this mode the third argument is extraPrice alone, as in the
                            // change-product branch and updateCheckoutPrice; other modes leave
                            // the price text as it was.
                            PriceCalculator.calculatePrice(this, quantity, extraPrice).run {
                                context.resources.getString(R.string.checkout_price, "$", first.toDouble().toString())
                            }
                        }
                }
            }

            quantityTextView?.text = quantity.toString()
        }
        // Clearing the flag first lets both carousels schedule scrolling again: updateGroups posts
        // its task, then updateSizes posts its own task and sets the flag.
        if (updateImagePreview) {
            groupsUpdateScheduled = false

            updateGroups(productId)
            updateSizes(productId)
        }
    }
}
