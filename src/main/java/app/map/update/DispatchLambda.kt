package app.map.update

import app.dispatch2.k3_2
import app.install.AnalyticsTracker
import analyticsmappers.toAnalytics
import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.o_2
import androidx.recyclerview.widget.q_2
import androidx.recyclerview.widget.s_2
import androidx.recyclerview.widget.y1_2
import app.ui.binding.ShowcaseScreenBinding
import canvasmodels.CanvasSize
import cartactions.CartFragmentAction
import cartlistmodels.CartFooterListItem
import cartlistmodels.CustomizedCartListItem
import cartlistmodels.SimpleCartListItem
import cartmappers.CartItemMapper
import cartmodels.CartItem
import cartmodels.DropStage
import cartmodels.HeaderAnimationState
import app.cart.CartViewModel
import clickactions.ViewClickAction
import com.google.android.gms.internal.measurement.e5
import com.google.android.gms.wallet.button.PayButton
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.features.gallery.screens.albums.AlbumsState
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.checkout.survey.SurveyDialogFragment
import com.quarera.pelredor.ui.main.MainActivity
import crop.CropViewInfo
import crop.ItemInfo
import gallerylambdas.ItemContent
import headeractions.HeaderAction
import headeractions.TierRevealAction
import app.ui.n4_2
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.CancellationException
import mediadatabase.MediaDao_Impl
import mediadatabase.MediaEntity
import n1.w1_2
import n1.z1_2
import app.device.f8_2
import app.actions2.q1_2
import app.actions2.r1_2
import paylisteners.InvokeClickListener
import priceactions.PriceRevealAction
import pricemath.roundPrice
import pricetiers.establishReached
import productextensions.getProductByInternalName
import productextensions.getProductDiscountOfTier
import productsrepository.ProductsRepositoryImpl
import results.LoadError
import results.LoadIdle
import results.LoadInProgress
import results.LoadResult
import results.LoadSuccess
import stickerdatabase.StickerDao_Impl
import stickerdatabase.StickerEntity
import surveys.SurveyManager
import welcomedestinations.OnboardingDestination
import x2.h1_2
import x2.i1_2

/**
 * One Function1 whose behavior is chosen by kind. first, second and the argument are cast to the
 * types that branch expects. A mismatch fails with ClassCastException only when invoke runs, and
 * any kind above 28 takes the else branch.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda : Function1<Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Builds a kind 26 instance from text and layoutState. selectionController is not kept, so
     * kind 27 must come from the general constructor.
     */
    constructor(selectionController: r1_2, text: k3.e_2, layoutState: p0.u0_2) {
        kind = 26
        first = text
        second = layoutState
    }

    /**
     * Builds kind 20, which requires a non-null callback. Kind 21 accepts a null one.
     */
    constructor(callback: (Any?, Any?) -> Any?, itemInfo: ItemInfo) {
        kind = 20
        first = callback
        second = itemInfo
    }

    /**
     * Kind 14. A null or empty first list takes the empty path at the bottom: the empty state is
     * shown, the stored tier is cleared, and onCartEmpty runs. Otherwise the items are mapped,
     * diffed into the adapter, the discount header is refreshed, and the content is shown.
     */
    private fun updateCartContent(o: Any?): Any {
        val cartItems = first as List<CartItem>?
        val fragment = second as CartFragment
        val binding = o as ShowcaseScreenBinding
        val stateLayout = binding.stateLayout
        if (cartItems != null && !cartItems.isEmpty()) {
            val listItems = ArrayList<Any?>(cartItems.size)
            for (item in cartItems) {
                val customization = item.customization
                val marginBottom = item.marginBottom
                val marginTop = item.marginTop
                val marginRight = item.marginRight
                val marginLeft = item.marginLeft
                val insetBottom = item.insetBottom
                val insetTop = item.insetTop
                val insetRight = item.insetRight
                val insetLeft = item.insetLeft
                val border = item.border
                val printSpec = item.printSpec
                val height = item.height
                val width = item.width
                val listItem: Any
                if (customization != null) {
                    val size = CanvasSize(width, height)
                    // Only the first page's layers are used. first() throws NoSuchElementException
                    // when a customization has no pages.
                    val sortedLayers = customization.pages.first().layers
                        .sortedWith(androidx.recyclerview.widget.n(27) as Comparator<Any?>)
                    val layers = ArrayList<Any?>(sortedLayers.size)
                    for (layer in sortedLayers) {
                        layers.add(CartItemMapper.toLayerModel(layer, CanvasSize(width, height)))
                    }
                    listItem = CustomizedCartListItem(
                        size,
                        customization.id,
                        customization.name,
                        customization.thumbnailUri,
                        layers,
                        item.id,
                        item.title,
                        item.productCode,
                        item.width,
                        item.height,
                        item.cropState,
                        item.imageUri,
                        roundPrice(item.quantity * item.unitPrice),
                        item.currency,
                        item.quantity,
                        com.bumptech.glide.c_2.D(printSpec),
                        item.imageWidth,
                        item.imageHeight,
                        border.toFloat(),
                        item.minResolution,
                        item.addedAt,
                        item.isSelected,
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
                    val roundedPrice = roundPrice(item.quantity * item.unitPrice)
                    val aspect = com.bumptech.glide.c_2.D(printSpec)
                    val borderWidth = border.toFloat()
                    val scale = printSpec.scale
                    val pixelWidth = item.imageWidth.toFloat()
                    val printAspect = com.bumptech.glide.c_2.D(printSpec)
                    // This compares cross products rather than dividing, so a zero aspect or pixel
                    // size cannot throw. It picks which side's margins and insets enter the
                    // denominator below.
                    val isLandscape = printAspect.aspectWidth * pixelWidth < printAspect.aspectHeight * item.imageHeight
                    // Effective resolution along the dominant side of the print
                    val resolution = (scale * pixelWidth / (if (isLandscape) {
                        2 * borderWidth + (width + marginLeft.toFloat() + marginRight.toFloat()) -
                            insetLeft.toFloat() - insetRight.toFloat()
                    } else {
                        2 * borderWidth + (height + marginTop.toFloat() + marginBottom.toFloat()) -
                            insetTop.toFloat() - insetBottom.toFloat()
                    })).toInt()
                    val minResolution = item.minResolution
                    listItem = SimpleCartListItem(
                        item.id,
                        item.title,
                        item.productCode,
                        width,
                        height,
                        item.imageUri,
                        roundedPrice,
                        item.currency,
                        item.quantity,
                        aspect,
                        item.cropState,
                        item.imageWidth,
                        item.imageHeight,
                        borderWidth,
                        minResolution,
                        resolution < minResolution,
                        item.addedAt,
                        item.isSelected,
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
            // CartFooterListItem is appended after sorting, so it is always last and never
            // reordered with the items. The new list therefore has at least two entries here.
            val newItems = listItems.sortedWith(androidx.recyclerview.widget.n(26) as Comparator<Any?>) +
                CartFooterListItem
            val currentItems = adapter.items as ArrayList<Any?>
            // This is a copy taken before currentItems is cleared at 353. diffCallback compares
            // against this snapshot, not the live list.
            val oldItems = currentItems.toList()
            val diffCallback = t7.e_2(oldItems, newItems)
            val oldSize = oldItems.size
            val newSize = newItems.size

            // Myers diff between the current and the new adapter items
            val diagonals = ArrayList<o_2>()
            val ranges = ArrayList<androidx.recyclerview.widget.r>()
            val initialRange = androidx.recyclerview.widget.r()
            initialRange.a = 0
            initialRange.b = oldSize
            initialRange.c = 0
            initialRange.d = newSize
            ranges.add(initialRange)
            // The size is always odd, so index mid is diagonal 0 and k runs from -mid to mid. For
            // example, oldSize 3 and newSize 4 give (8 / 2) * 2 + 1 = 9 entries with mid 4.
            val arraySize = (oldSize + newSize + 1) / 2 * 2 + 1
            val forward = IntArray(arraySize)
            val mid = arraySize / 2
            val backward = IntArray(arraySize)
            val rangePool = ArrayList<androidx.recyclerview.widget.r>()
            while (!ranges.isEmpty()) {
                val range = ranges.removeAt(ranges.size - 1)
                var snake: s_2? = null
                // A range with an empty side can hold no snake. It skips the search, leaves snake
                // null, and its object goes back to rangePool.
                if (range.b() >= 1 && range.a() >= 1) {
                    // Example: values 3 and 4 allow (3 + 4 + 1) / 2 = 4 steps. If no overlap is
                    // found within them, snake stays null and the range is dropped into the pool.
                    val max = (range.a() + range.b() + 1) / 2
                    // The seeds make diagonal 0 at step 0 start from the range's a bound going
                    // forward and its b bound going backward. The k == -step branch reads index k
                    // + 1.
                    forward[1 + mid] = range.a
                    backward[1 + mid] = range.b
                    search@ for (step in 0 until max) {
                        // The forward pass tests for overlap only when the two values differ by an
                        // odd amount. The backward pass at 276 tests only when they differ by an
                        // even amount, so at most one pass can end a step's search.
                        val checkForwardSnake = Math.abs(range.b() - range.a()) % 2 == 1
                        val forwardDelta = range.b() - range.a()
                        var k = -step
                        while (k <= step) {
                            val startX: Int
                            var x: Int
                            // The x from diagonal k - 1 plus one is taken when it reaches further
                            // than diagonal k + 1, or when k is the top edge. At the bottom edge
                            // only k + 1 exists.
                            if (k != -step && (k == step || forward[k + 1 + mid] <= forward[k - 1 + mid])) {
                                startX = forward[k - 1 + mid]
                                x = startX + 1
                            } else {
                                startX = forward[k + 1 + mid]
                                x = startX
                            }
                            // y is derived from x and the diagonal index, offset by the range's a
                            // and c starts, so only x needs storing per diagonal.
                            var y = x - range.a + range.c - k
                            // For a move taken from diagonal k + 1 (x unchanged), the step into
                            // this diagonal was vertical. startY is then one row back so the
                            // snake's start covers it.
                            val startY = if (step != 0 && x == startX) y - 1 else y
                            while (x < range.b && y < range.d && diffCallback.f(x, y)) {
                                x++
                                y++
                            }
                            forward[k + mid] = x
                            if (checkForwardSnake) {
                                val backwardK = forwardDelta - k
                                // backward has only been filled up to the previous step, so only
                                // diagonals -(step-1)..(step-1) hold values to compare against.
                                if (backwardK >= -step + 1 && backwardK <= step - 1 && backward[backwardK + mid] <= x) {
                                    val found = s_2()
                                    found.a = startX
                                    found.b = startY
                                    found.c = x
                                    found.d = y
                                    found.e = false
                                    snake = found
                                    break@search
                                }
                            }
                            k += 2
                        }
                        val checkBackwardSnake = (range.b() - range.a()) % 2 == 0
                        val backwardDelta = range.b() - range.a()
                        k = -step
                        while (k <= step) {
                            val startX: Int
                            var x: Int
                            if (k != -step && (k == step || backward[k + 1 + mid] >= backward[k - 1 + mid])) {
                                startX = backward[k - 1 + mid]
                                x = startX - 1
                            } else {
                                startX = backward[k + 1 + mid]
                                x = startX
                            }
                            var y = range.d - (range.b - x - k)
                            val startY = if (step != 0 && x == startX) y + 1 else y
                            while (x > range.a && y > range.c && diffCallback.f(x - 1, y - 1)) {
                                x--
                                y--
                            }
                            backward[k + mid] = x
                            if (checkBackwardSnake) {
                                val forwardK = backwardDelta - k
                                // The forward pass for this step has already run, so the full
                                // -step..step band of forward is valid here.
                                if (forwardK >= -step && forwardK <= step && forward[forwardK + mid] >= x) {
                                    val found = s_2()
                                    found.a = x
                                    found.b = y
                                    found.c = startX
                                    found.d = startY
                                    found.e = true
                                    snake = found
                                    break@search
                                }
                            }
                            k += 2
                        }
                    }
                }
                if (snake != null) {
                    if (snake.a() > 0) {
                        val endY = snake.d
                        val startY = snake.b
                        val yDiff = endY - startY
                        val endX = snake.c
                        val startX = snake.a
                        val xDiff = endX - startX
                        // When the snake's x and y spans differ, it contains one non-diagonal
                        // move. A forward snake's matching run then starts one cell later on the
                        // longer axis. A backward snake (e) keeps its start, because its extra
                        // move is at the far end.
                        val diagonal = if (yDiff != xDiff) {
                            if (snake.e) {
                                o_2(startX, startY, snake.a())
                            } else if (yDiff > xDiff) {
                                o_2(startX, startY + 1, snake.a())
                            } else {
                                o_2(startX + 1, startY, snake.a())
                            }
                        } else {
                            o_2(startX, startY, xDiff)
                        }
                        diagonals.add(diagonal)
                    }
                    // Range objects are recycled through rangePool instead of allocated per split.
                    // The left part keeps the old a and c starts and ends at the snake's start.
                    val left = if (rangePool.isEmpty()) {
                        androidx.recyclerview.widget.r()
                    } else {
                        rangePool.removeAt(rangePool.size - 1)
                    }
                    left.a = range.a
                    left.c = range.c
                    left.b = snake.a
                    left.d = snake.b
                    // The tail after the snake is pushed last, so it is split first. The sort at
                    // 351 restores order, so push order does not change the result.
                    ranges.add(left)
                    range.a = snake.c
                    range.c = snake.d
                    ranges.add(range)
                } else {
                    rangePool.add(range)
                }
            }
            // The dispatch loop walks diagonals from the last index down, with posX and posY only
            // decreasing, so they must be ascending here.
            Collections.sort(diagonals, androidx.recyclerview.widget.t_2.a)
            val diffResult = androidx.recyclerview.widget.p_2(diffCallback, diagonals, forward, backward)
            // The backing list holds newItems before any batched update is sent through
            // updateCallback.
            currentItems.clear()
            currentItems.addAll(newItems)

            // Dispatch the computed updates to the adapter
            val updateCallback = androidx.recyclerview.widget.c_2(adapter)
            val batching = androidx.recyclerview.widget.d_2(updateCallback)
            val postponedUpdates = ArrayDeque<q_2>()
            // Updates are emitted from the end of the lists towards the start. Each one therefore
            // leaves positions before it unchanged, and only currentListSize needs tracking.
            var diagonalIndex = diagonals.size - 1
            var currentListSize = diffResult.c
            var posY = diffResult.d
            var posX = currentListSize
            while (diagonalIndex >= 0) {
                val diagonal = diagonals[diagonalIndex]
                val startX = diagonal.a
                val startY = diagonal.b
                val length = diagonal.c
                val endX = startX + length
                val endY = startY + length
                while (posX > endX) {
                    posX--
                    val status = forward[posX]
                    if ((status and 0xc) != 0) {
                        val update = androidx.recyclerview.widget.p_2.a(postponedUpdates, status shr 4, false)
                        if (update != null) {
                            val updatedNewPos = currentListSize - update.b - 1
                            batching.c(posX, updatedNewPos)
                            if ((status and 4) != 0) {
                                batching.b(updatedNewPos, 1)
                            }
                        } else {
                            // The position is stored as distance from the end, currentListSize -
                            // posX - 1. When paired at 377, it is turned back with the size at
                            // that time. For example, stored at size 10 from posX 7 gives 2, and
                            // read at size 12 gives 12 - 2 - 1 = 9.
                            postponedUpdates.add(q_2(posX, currentListSize - posX - 1, true))
                        }
                    } else {
                        val lastPosition = batching.c
                        // posX only decreases, so a removal merges into the pending batch when the
                        // batch starts at posX or posX + 1. The batch start then moves down to
                        // posX.
                        if (batching.b == 2 && lastPosition >= posX && lastPosition <= posX + 1) {
                            batching.d++
                            batching.c = posX
                        } else {
                            batching.a()
                            batching.c = posX
                            batching.d = 1
                            batching.b = 2
                        }
                        currentListSize--
                    }
                }
                while (posY > endY) {
                    posY--
                    val status = diffResult.a[posY]
                    if ((status and 0xc) != 0) {
                        val update = androidx.recyclerview.widget.p_2.a(postponedUpdates, status shr 4, true)
                        if (update == null) {
                            // An unpaired entry is parked with currentListSize - posX, without the
                            // -1 used at 383. The read at 408 subtracts one again.
                            postponedUpdates.add(q_2(posY, currentListSize - posX, false))
                            continue
                        }
                        batching.c(currentListSize - update.b - 1, posX)
                        if ((status and 4) != 0) {
                            batching.b(posX, 1)
                        }
                        continue
                    }
                    val lastPosition = batching.c
                    // An insert merges when posX falls inside or just after the pending batch. The
                    // batch start becomes the smaller of the two positions.
                    if (batching.b == 1 && posX >= lastPosition && posX <= lastPosition + batching.d) {
                        batching.d = batching.d + 1
                        batching.c = Math.min(posX, lastPosition)
                    } else {
                        batching.a()
                        batching.c = posX
                        batching.d = 1
                        batching.b = 1
                    }
                    currentListSize++
                }
                var oldPos = startX
                for (i in 0 until length) {
                    if ((forward[oldPos] and 0xf) == 2) {
                        batching.b(oldPos, 1)
                    }
                    oldPos++
                }
                diagonalIndex--
                posX = startX
                posY = startY
            }
            // This flushes the last pending batch, which the loop leaves open.
            batching.a()

            val productsRepository = fragment.mainViewModel().productsRepository() as ProductsRepositoryImpl
            val products = productsRepository.products.value as ProductsDomainModel?
            val product = products?.getProductByInternalName("print_4x6")
            val priceDrops: List<Pair<Int?, Int?>> =
                (if (product != null) product.pricing.tiers.map { Pair(it.from, it.to) } else null) ?: emptyList()
            if (!priceDrops.isEmpty()) {
                val header = fragment.binding().discountPriceHeader
                val headerBinding = header.headerBinding
                val printItems = cartItems.filter { it.productCode == "print_4x6" }
                var printCount = 0
                for (item in printItems) {
                    printCount += item.quantity
                }
                // A cart without print_4x6 units hides the header and clears the stored tier at
                // 696.
                val count: Int? = if (printCount <= 0) null else printCount
                if (count != null) {
                    if (header.visibility != View.VISIBLE) {
                        header.visibility = View.VISIBLE
                    }
                    val repository = fragment.mainViewModel().productsRepository() as ProductsRepositoryImpl
                    val latestProducts = repository.products.value as ProductsDomainModel?
                    val savings: Double? = if (latestProducts != null) {
                        val printProduct = latestProducts.products.firstOrNull { it.internalName == "print_4x6" }
                        val firstTier = if (printProduct != null) printProduct.pricing.tiers.first() else null
                        // This throws when the products are loaded but print_4x6 is missing or its
                        // first tier has no price. tiers.first() throws on an empty tier list.
                        val basePrice = requireNotNull(if (firstTier != null) firstTier.price else null)
                        // Example: base 0.35, tier discount 0.25 and 10 prints give (0.35 - 0.25)
                        // * 10 = 1.0 before roundPrice.
                        roundPrice(
                            (basePrice.toDouble() - latestProducts.getProductDiscountOfTier("print_4x6", count)) *
                                count
                        )
                    } else {
                        null
                    }
                    header.setAddMoreAction(CartFragmentAction(fragment, 2))
                    header.setInfoAction(CartFragmentAction(fragment, 3))
                    header.setOnCoinClicked(CartFragmentAction(fragment, 4))
                    header.setPriceDrops(priceDrops)
                    if (savings != null) {
                        header.visibility = View.VISIBLE
                        val reached = establishReached(count, priceDrops)
                        val stage = reached.stage
                        val tier = reached.tier
                        val viewModel = fragment.cartViewModel() as CartViewModel
                        val previous = viewModel.equivalentEstablishReached
                        // The animation is chosen against the tier kept in the view model. A
                        // repeat of the same tier or a lower tier is Idle, and only a first or
                        // higher tier picks a transition by stage.
                        val animation = if (previous != null && previous.tier == tier) {
                            HeaderAnimationState.Idle
                        } else if (previous == null || previous.tier < tier) {
                            val previousStage = previous?.stage
                            if (stage == DropStage.LastDrop &&
                                (previousStage == DropStage.UpdateProgress || previousStage == null)
                            ) {
                                HeaderAnimationState.ProgressToLast
                            } else if (stage == DropStage.LastDrop &&
                                (previousStage == DropStage.IntermediateDrop || previousStage == DropStage.FirstDrop)
                            ) {
                                HeaderAnimationState.FirstOrIntermediateToLast
                            } else if (stage == DropStage.IntermediateDrop && previousStage == DropStage.FirstDrop) {
                                HeaderAnimationState.IntermediateToIntermediate
                            } else if (stage == DropStage.IntermediateDrop &&
                                previousStage == DropStage.IntermediateDrop &&
                                (previous == null || tier != previous.tier)
                            ) {
                                HeaderAnimationState.IntermediateToIntermediate
                            } else if (stage == DropStage.FirstDrop) {
                                HeaderAnimationState.ProgressToFirst
                            } else if (stage != DropStage.IntermediateDrop) {
                                HeaderAnimationState.Idle
                            } else if (previousStage != DropStage.UpdateProgress) {
                                HeaderAnimationState.Idle
                            } else {
                                HeaderAnimationState.ProgressToFirst
                            }
                        } else {
                            HeaderAnimationState.Idle
                        }
                        val logger = vz.b_2.a
                        logger.a("needToAnimateNew: " + animation)
                        val lastCount = header.lastProductCount
                        // Savings are compared at Float precision, so Double values that round to
                        // the same Float count as unchanged and skip the whole header update.
                        val unchanged = lastCount != null && lastCount == count &&
                            header.lastPrice?.toFloat() == savings.toFloat()
                        if (!unchanged) {
                            header.lastProductCount = count
                            header.lastPrice = savings
                            header.productCount = count
                            val headerTier = establishReached(count, header.priceDrops)
                            val headerStage = headerTier.stage
                            val headerTierIndex = headerTier.tier
                            logger.a(
                                "updateHeaderPrice: state: " + animation + ", isFirstUpdate: " + header.isFirstUpdate
                            )
                            // Branches follow the declaration order of DropStage
                            when (headerStage.ordinal) {
                                0 -> {
                                    // This throws when the current tier has no upper bound (second
                                    // is null).
                                    val nextDropAt = requireNotNull(header.priceDrops[headerTierIndex].second)
                                    val previousState = header.lastTierState
                                    // This holds only when a previous stage exists and differs.
                                    // The first update never resets the animations below.
                                    val stageChanged = previousState?.stage != null &&
                                        previousState?.stage != headerStage
                                    logger.a(n4.u_2.k("updateProgress: ", nextDropAt))
                                    val progressBar = headerBinding.progressBar
                                    val progressAnimation = headerBinding.progressAnimation
                                    // Example: the next drop at 9 gives a bar max of 10. With 4
                                    // prints, remainingUntilDrop is 10 - 4 = 6.
                                    val progressMax = nextDropAt + 1
                                    progressBar.max = progressMax
                                    progressBar.visibility = View.VISIBLE
                                    header.isProgressFull = false
                                    header.remainingUntilDrop = progressMax - header.productCount
                                    val leftText = headerBinding.leftUntilPriceDropText
                                    leftText.visibility = View.VISIBLE
                                    leftText.text = leftText.resources.getString(
                                        R.string.cart_discount_price_header_left_until_price_drop,
                                        header.remainingUntilDrop
                                    )
                                    if (stageChanged) {
                                        val animator = header.progressAnimator
                                        if (animator != null) {
                                            animator.removeAllUpdateListeners()
                                            animator.removeAllListeners()
                                        }
                                        // Every pending callback and message on the progress bar's
                                        // handler is dropped, not only those queued by this
                                        // header.
                                        progressBar.handler.removeCallbacksAndMessages(null)
                                        progressAnimation.a()
                                        val progressView: View = headerBinding.progressBar
                                        progressView.visibility = View.INVISIBLE
                                        progressView.layoutParams.width = 0
                                        progressBar.visibility = View.VISIBLE
                                        val priceDropAnimation = headerBinding.priceDropAnimation
                                        val priceText = headerBinding.priceText
                                        val discountText = headerBinding.discountText
                                        val coinAnimation = headerBinding.coinAnimation
                                        val sparkleAnimation = headerBinding.sparkleAnimation
                                        if (priceDropAnimation.B.j()) {
                                            priceDropAnimation.a()
                                        }
                                        for (view in listOf<View>(
                                            progressAnimation,
                                            sparkleAnimation,
                                            coinAnimation,
                                            priceDropAnimation,
                                            discountText,
                                            priceText
                                        )) {
                                            view.visibility = View.INVISIBLE
                                        }
                                        for (view in listOf<View>(
                                            progressAnimation,
                                            sparkleAnimation,
                                            coinAnimation,
                                            headerBinding.priceContainer,
                                            priceText,
                                            discountText,
                                            priceDropAnimation
                                        )) {
                                            a.a_2.D(view, 0.0f)
                                        }
                                    }
                                    headerBinding.coinsBadge.visibility = View.GONE
                                    progressBar.setProgress(count, true)
                                }
                                1, 2 -> {
                                    val lastState = header.lastTierState
                                    if (lastState?.stage == DropStage.UpdateProgress || lastState == null) {
                                        headerBinding.progressBar.setProgress(count, true)
                                    }
                                    // On the first update without an entry animation, the price
                                    // and next drop are shown directly instead of animated.
                                    if (header.isFirstUpdate &&
                                        animation != HeaderAnimationState.ProgressToFirst &&
                                        animation != HeaderAnimationState.IntermediateToIntermediate
                                    ) {
                                        header.showPrice(savings)
                                        val dropTo = requireNotNull(header.priceDrops[headerTierIndex].second)
                                        header.showNextDrop(headerTier, dropTo)
                                    } else {
                                        if (animation == HeaderAnimationState.IntermediateToIntermediate) {
                                            logger.a("test: IntermediateToIntermediate")
                                            header.showPrice(savings)
                                            val dropTo = requireNotNull(header.priceDrops[headerTierIndex].second)
                                            header.showNextDrop(headerTier, dropTo)
                                            header.playCoinAnimation(true)
                                        }
                                        // The bar is filled first, and the tier reveal runs 500 ms
                                        // later.
                                        if (header.isFirstUpdate) {
                                            val progressBar = headerBinding.progressBar
                                            progressBar.setProgress(progressBar.max, true)
                                            header.runAfter(500L, TierRevealAction(header, savings, headerTier))
                                        } else {
                                            if (header.lastTierState?.stage == DropStage.LastDrop) {
                                                headerBinding.coinsBadge.visibility = View.VISIBLE
                                            }
                                            header.animatePrice(savings, false)
                                            val dropTo = requireNotNull(header.priceDrops[headerTierIndex].second)
                                            header.animateToNextDrop(headerTier, dropTo)
                                        }
                                    }
                                }
                                3 -> {
                                    if (header.isFirstUpdate && animation == HeaderAnimationState.Idle) {
                                        header.showPrice(savings)
                                        headerBinding.coinsBadge.visibility = View.GONE
                                    } else {
                                        val animationOrdinal = animation.ordinal
                                        if (animationOrdinal != 0) {
                                            if (animationOrdinal != 3) {
                                                headerBinding.coinsBadge.visibility = View.GONE
                                                header.animatePrice(savings, true)
                                                if (header.isLastStage(headerTier)) {
                                                    header.playCoinAnimation(false)
                                                } else {
                                                    header.resetCoinAnimation()
                                                }
                                                headerBinding.coinsBadge.visibility = View.GONE
                                            } else {
                                                header.showPrice(savings)
                                                header.playCoinAnimation(true)
                                                headerBinding.coinsBadge.visibility = View.GONE
                                            }
                                        } else {
                                            val progressBar = headerBinding.progressBar
                                            progressBar.setProgress(progressBar.max, true)
                                            // The bar fills, the price is revealed after 500 ms,
                                            // and HeaderAction 1 follows at 3000 ms.
                                            header.runAfter(500L, PriceRevealAction(header, savings))
                                            header.runAfter(3000L, HeaderAction(header, 1))
                                        }
                                    }
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // lastTierState is written only after the when, so every branch above
                            // reads the previous state.
                            header.lastTierState = headerTier
                            header.runAfter(1000L, HeaderAction(header, 2))
                        }
                        val storedState = (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached
                        val storedStage = storedState?.stage
                        val updateProgress = DropStage.UpdateProgress
                        // Leaving UpdateProgress sends the first-step event. Any other tier change
                        // sends the general step event. The stored tier is replaced only after
                        // both checks at 690.
                        if (storedStage == updateProgress && stage != updateProgress) {
                            val analytics = fragment.analytics()
                            // !! throws when the first tier has no lower bound. A missing upper
                            // bound is reported as 0.
                            val firstTierFrom = priceDrops.first().first!!
                            val firstTierTo = priceDrops.first().second ?: 0
                            (analytics as AnalyticsTracker).track(
                                "ui_discount_banner_first_step_changed",
                                mapOf(
                                    "discountedProductCount" to count,
                                    "firstTierFrom" to firstTierFrom,
                                    "firstTierTo" to firstTierTo
                                )
                            )
                        } else {
                            val latestState = (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached
                            if (latestState != null && tier != latestState.tier) {
                                val analytics = fragment.analytics()
                                val maxTierFrom = priceDrops.last().first!!
                                (analytics as AnalyticsTracker).track(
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

            stateLayout.a()
            val bindingDelegate = fragment.bindingDelegate
            val viewBinding = bindingDelegate.binding
            // A null binding throws. By then the adapter items and header have already been
            // updated.
            if (viewBinding != null) {
                val toolbar = (viewBinding as ShowcaseScreenBinding).toolbar
                toolbar.loadingError.visibility = View.GONE
                val shareButton: View = toolbar.shareBtn as AppCompatImageView
                shareButton.visibility = View.VISIBLE
                shareButton.setOnClickListener(ViewClickAction(6, fragment, shareButton))
                val analytics = fragment.analytics()
                // Analytics use cartItems in their incoming order, not the sorted adapter order.
                val analyticsItems = ArrayList<Any?>(cartItems.size)
                for (item in cartItems) {
                    analyticsItems.add(item.toAnalytics())
                }
                (analytics as AnalyticsTracker).track("ui_cart_content", mapOf("items" to analyticsItems))
                return Unit
            }
            throw IllegalStateException(
                "Accessing binding outside of Fragment lifecycle: " + bindingDelegate.fragmentName
            )
        }
        stateLayout.b(null)
        (fragment.cartViewModel() as CartViewModel).equivalentEstablishReached = null
        fragment.onCartEmpty()
        return Unit
    }

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val viewFactory = first as (Any?, Any?) -> Any?
                val argumentProvider = second as () -> Any?
                val context = o as Context
                val view = viewFactory(context, argumentProvider()) as nc.b_2
                // The context registration happens before the view is returned. The callbacks and
                // observer are stored together in the view's tag.
                val componentCallbacks = g2.d_2(view, 1)
                context.registerComponentCallbacks(componentCallbacks)
                val lifecycleObserver = androidx.lifecycle.i_2(view)
                view.setTag(p0_2(componentCallbacks, lifecycleObserver))
                view.addOnAttachStateChangeListener(k3_2(lifecycleObserver))
                return view
            }

            1 -> {
                val analytics = first
                val navController = second as z5.a0_2
                val fromAnimation = o as Boolean
                val emptyParams = emptyMap<String, Any?>()
                val tracker = analytics as AnalyticsTracker
                // The event name depends on the argument. Navigation to OnboardingDestination
                // happens in both cases, after tracking.
                if (fromAnimation) {
                    tracker.track("ui_welcome_onBoardingAnimationTapped", emptyParams)
                } else {
                    tracker.track("ui_welcome_nextTapped", emptyParams)
                }
                z5.o_2.d(navController, OnboardingDestination)
                return Unit
            }

            2 -> {
                var startSpan = 0
                val spanLayoutProvider = first as j0.t_2
                val lineProvider = second as j0.k_2
                val line = spanLayoutProvider.c(o as Int)
                var itemIndex = line.a
                val spans = line.b
                val result = ArrayList<Any?>(spans.size)
                // Item indices run consecutively from line.a, and each span starts where the
                // previous one ended. For example, spans 2 and 1 from item 5 give (5, a(0, 2)) and
                // (6, a(2, 1)).
                for (i in 0 until spans.size) {
                    val span = (spans[i] as j0.b_2).a.toInt()
                    val constraints = y3.a_2(lineProvider.a(startSpan, span))
                    result.add(Pair(itemIndex, constraints))
                    itemIndex++
                    startSpan += span
                }
                return result
            }

            3 -> {
                val lineProvider = first as j0.k_2
                val measureScope = second as j0.j_2
                val lineIndex = o as Int
                val spanLayoutProvider = lineProvider.f as j0.t_2
                val spanCount = spanLayoutProvider.g(lineIndex)
                // The whole line is measured as one unit spanning spans 0 to spanCount.
                return measureScope.O0(lineIndex, lineProvider.a(0, spanCount), 0, spanCount, measureScope.y)
            }

            4 -> {
                val surveyManager = first as SurveyManager
                val activity = second as MainActivity
                val result = o as LoadResult
                // LoadInProgress and LoadIdle are ignored, and a LoadError is only logged. Any
                // other LoadResult subtype throws NoWhenBranchMatchedException.
                if (result is LoadSuccess) {
                    if (surveyManager.pendingSurvey() != null) {
                        activity.prepareForSurvey()
                        val supportFragmentManager = activity.supportFragmentManager
                        SurveyDialogFragment().show(supportFragmentManager, "Survey")
                    }
                } else if (result !is LoadInProgress) {
                    if (result is LoadError) {
                        n4.u_2.r("getSurveysData: onFailure:", result.error.message, true)
                    } else if (result !is LoadIdle) {
                        throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }

            5 -> {
                val launcher = second as i.d_2
                val updateInfo = o as fe.a_2
                val availability = updateInfo.a
                // Only availability values 2 and 3 start the flow. Any other value returns without
                // action.
                if (availability == 2 || availability == 3) {
                    val options = fe.n.a(1).a()
                    fe.e_2.b(updateInfo, launcher, options)
                }
                return Unit
            }

            6 -> {
                val holder = first as k0.y0_2
                val key = second
                holder.c.i(key)
                return a3.a1_2(7, holder, key)
            }

            7 -> {
                val registry = first as w1.e_2
                val parent = second as w1.b_2
                val restored = o as Map<String, List<Any?>>
                return k0.y0_2(registry, restored, parent)
            }

            8 -> {
                val loadingState = first as n1.c1
                val onClick = second as () -> Any?
                val button = o as PayButton
                // While the loading state is true, nothing here changes the button. Its alpha,
                // enabled state and listener stay as they were.
                if (!(loadingState.getValue() as Boolean)) {
                    button.alpha = 1.0f
                    button.isEnabled = true
                    button.setOnClickListener(InvokeClickListener(0, onClick))
                }
                return Unit
            }

            9 -> {
                val state = first as n1.c1
                val items = second as ArrayList<Any?>
                val scope = o as h1_2
                val block = a1.x0_2(1, items)
                // scope.a is true only while block runs and is reset before state is read.
                scope.a = true
                block.invoke(scope)
                scope.a = false
                state.getValue()
                return Unit
            }

            10 -> {
                val dao = first as MediaDao_Impl
                val entity = second as MediaEntity
                val connection = o as v6.a_2
                dao.mediaEntityAdapter.G(connection, entity)
                return Unit
            }

            11 -> {
                val dao = first as MediaDao_Impl
                val entities = second as List<Any?>
                val connection = o as v6.a_2
                dao.recentMediaAdapter.F(connection, entities)
                return Unit
            }

            12 -> {
                val handlerContext = first as lx.c_2
                val runnable = second as androidx.lifecycle.j_2
                handlerContext.c.removeCallbacks(runnable)
                return Unit
            }

            13 -> {
                val state = first as AlbumsState.Success
                val onAlbumClick = second as (Any?) -> Any?
                val scope = o as j0.g_2
                val albums = state.albums
                val albumKey = k3.i0_2(23)
                val size = albums.size
                val keyFactory = cl.f0_2(8, albumKey, albums)
                val contentType = cl.g0_2(7, albums)
                val itemContent = ItemContent(onAlbumClick, albums, 0)
                scope.r(size, keyFactory, contentType, v1.b_2(itemContent, -1942245546, true))
                return Unit
            }

            14 -> return updateCartContent(o)

            15 -> {
                val observer = first as n1.x_2
                val callback = second as v.j0_2?
                observer.z(o)
                callback?.a(o)
                return Unit
            }

            16 -> {
                val recomposer = first as z1_2
                var cause = second as Throwable?
                var error = o as Throwable?
                synchronized(recomposer.b) {
                    if (cause != null) {
                        if (error != null) {
                            if (error is CancellationException) {
                                error = null
                            }
                            if (error != null) {
                                e5.h(cause, error)
                            }
                        }
                    } else {
                        cause = null
                    }
                    recomposer.d = cause
                    val state = recomposer.t
                    state.j(null, w1_2.ShutDown)
                }
                return Unit
            }

            17 -> {
                val widthState = first as n1.h1_2
                val heightState = second as n1.h1_2
                val coordinates = o as x2.d0_2
                // The low 32 bits of n() go to widthState and the high 32 bits to heightState.
                widthState.i((coordinates.n() and 0xffffffffL).toInt())
                heightState.i((coordinates.n() shr 32).toInt())
                return Unit
            }

            18 -> {
                val resolver = first as o3.j_2
                val request = second as o3.c0_2
                val onAsyncCompletion = o as (Any?) -> Any?
                val adapter = resolver.d
                val platformLoader = resolver.a
                val createDefault = resolver.f
                val fontFamily = request.a
                var result: Any?
                if (fontFamily !is o3.l_2) {
                    result = null
                } else {
                    var fonts: List<Any?> = fontFamily.z
                    val weight = request.b
                    val style = request.c
                    var matched = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        val candidate = font as o3.z_2
                        if (candidate.b == weight && candidate.c == style) {
                            matched.add(font)
                        }
                    }
                    // With no exact weight and style match, the search narrows to the same style
                    // when any font has it, and otherwise keeps all fonts.
                    if (matched.isEmpty()) {
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if ((font as o3.z_2).c == style) {
                                sameStyle.add(font)
                            }
                        }
                        if (!sameStyle.isEmpty()) {
                            fonts = sameStyle
                        }
                        val weightValue = weight.a
                        // Below s_2.y, the closest lighter weight wins, and the closest heavier
                        // one is used only when no lighter exists. An exact weight ends the scan.
                        if (weight.a(o3.s_2.y) < 0) {
                            var lower: o3.s_2? = null
                            var higher: o3.s_2? = null
                            for (i in 0 until fonts.size) {
                                val candidate = (fonts[i] as o3.z_2).b
                                val candidateWeight = candidate.a
                                if (candidateWeight.compareTo(weightValue) < 0) {
                                    if (lower == null || candidateWeight.compareTo(lower.a) > 0) {
                                        lower = candidate
                                    }
                                } else {
                                    if (candidateWeight.compareTo(weightValue) <= 0) {
                                        lower = candidate
                                        higher = lower
                                        break
                                    }
                                    if (higher == null || candidateWeight.compareTo(higher.a) < 0) {
                                        higher = candidate
                                    }
                                }
                            }
                            if (lower == null) {
                                lower = higher
                            }
                            matched = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                if ((font as o3.z_2).b == lower) {
                                    matched.add(font)
                                }
                            }
                        } else {
                            // Above s_2.z, the closest heavier weight wins, falling back to the
                            // closest lighter one.
                            val mediumWeight = o3.s_2.z
                            if (weight.a(mediumWeight) > 0) {
                                var lower: o3.s_2? = null
                                var higher: o3.s_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as o3.z_2).b
                                    val candidateWeight = candidate.a
                                    if (candidateWeight.compareTo(weightValue) < 0) {
                                        if (lower == null || candidateWeight.compareTo(lower.a) > 0) {
                                            lower = candidate
                                        }
                                    } else {
                                        if (candidateWeight.compareTo(weightValue) <= 0) {
                                            lower = candidate
                                            higher = lower
                                            break
                                        }
                                        if (higher == null || candidateWeight.compareTo(higher.a) < 0) {
                                            higher = candidate
                                        }
                                    }
                                }
                                if (higher != null) {
                                    lower = higher
                                }
                                matched = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as o3.z_2).b == lower) {
                                        matched.add(font)
                                    }
                                }
                            } else {
                                // Otherwise, only weights up to s_2.z are searched first,
                                // preferring the closest heavier and then the closest lighter.
                                // Weights from s_2.z upward are searched only when that finds
                                // nothing.
                                var lower: o3.s_2? = null
                                var higher: o3.s_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as o3.z_2).b
                                    if (candidate.a.compareTo(mediumWeight.a) <= 0) {
                                        val candidateWeight = candidate.a
                                        if (candidateWeight.compareTo(weightValue) < 0) {
                                            if (lower == null || candidateWeight.compareTo(lower.a) > 0) {
                                                lower = candidate
                                            }
                                        } else {
                                            if (candidateWeight.compareTo(weightValue) <= 0) {
                                                lower = candidate
                                                higher = lower
                                                break
                                            }
                                            if (higher == null || candidateWeight.compareTo(higher.a) < 0) {
                                                higher = candidate
                                            }
                                        }
                                    }
                                }
                                if (higher != null) {
                                    lower = higher
                                }
                                matched = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as o3.z_2).b == lower) {
                                        matched.add(font)
                                    }
                                }
                                if (matched.isEmpty()) {
                                    val minimumWeight = o3.s_2.z
                                    var lowerHeavy: o3.s_2? = null
                                    var higherHeavy: o3.s_2? = null
                                    for (i in 0 until fonts.size) {
                                        val candidate = (fonts[i] as o3.z_2).b
                                        if (minimumWeight == null || candidate.a.compareTo(minimumWeight.a) >= 0) {
                                            val candidateWeight = candidate.a
                                            if (candidateWeight.compareTo(weightValue) < 0) {
                                                if (lowerHeavy == null ||
                                                    candidateWeight.compareTo(lowerHeavy.a) > 0
                                                ) {
                                                    lowerHeavy = candidate
                                                }
                                            } else {
                                                if (candidateWeight.compareTo(weightValue) <= 0) {
                                                    lowerHeavy = candidate
                                                    higherHeavy = lowerHeavy
                                                    break
                                                }
                                                if (higherHeavy == null ||
                                                    candidateWeight.compareTo(higherHeavy.a) < 0
                                                ) {
                                                    higherHeavy = candidate
                                                }
                                            }
                                        }
                                    }
                                    if (higherHeavy != null) {
                                        lowerHeavy = higherHeavy
                                    }
                                    matched = ArrayList(fonts.size)
                                    for (i in 0 until fonts.size) {
                                        val font = fonts[i]
                                        if ((font as o3.z_2).b == lowerHeavy) {
                                            matched.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val cache = adapter.a
                    val loaded: Pair<List<Any?>?, Any?>
                    // matched[0] is used, so when several fonts match, list order decides.
                    if (matched.size > 0) {
                        val font = matched[0] as o3.z_2
                        val cacheLock = cache.d as f8_2
                        // Both cache maps are read under the lock, b before c. The platform load
                        // below runs outside the lock.
                        val cachedEntry = synchronized(cacheLock) {
                            val key = o3.e_2(font)
                            (cache.b as y1_2).g(key) as o3.d_2? ?: (cache.c as v.i0_2).g(key) as o3.d_2?
                        }
                        val typeface: Any?
                        if (cachedEntry != null) {
                            typeface = cachedEntry.a
                        } else {
                            // An exception from the loader is replaced by createDefault's result
                            // rather than propagated.
                            typeface = try {
                                platformLoader.b(font)
                            } catch (e: Exception) {
                                createDefault.invoke(request)
                            }
                            val key = o3.e_2(font)
                            synchronized(cache.d as f8_2) {
                                // A null result is recorded in c and a non-null one in b. The
                                // lookup checks b first.
                                if (typeface == null) {
                                    (cache.c as v.i0_2).m(key, o3.d_2(null))
                                } else {
                                    (cache.b as y1_2).k(key, o3.d_2(typeface))
                                }
                            }
                        }
                        val resolved = typeface ?: createDefault.invoke(request)
                        val styled = l7.t_2.A(request.d, resolved, font, request.b, request.c)
                        loaded = Pair(null, styled)
                    } else {
                        loaded = Pair(null, createDefault.invoke(request))
                    }
                    val pendingFonts = loaded.first
                    val initialValue = loaded.second
                    if (pendingFonts == null) {
                        result = o3.e0_2(initialValue, true)
                    } else {
                        val asyncState = o3.c_2(pendingFonts, initialValue, request, adapter.a, onAsyncCompletion, platformLoader)
                        kx.c0_2.B(adapter.b, null, kx.b0_2.UNDISPATCHED, a0.m0_2(asyncState, null, 28), 1)
                        result = o3.d0_2(asyncState)
                    }
                }
                if (result == null) {
                    val platformResolver = resolver.e.a as o3.y_2
                    val family = request.a
                    val style = request.c
                    val weight = request.b
                    val typefaceResult: o3.e0_2? = if (family == null || family is o3.f_2) {
                        o3.e0_2(platformResolver.c(weight, style), true)
                    } else if (family is o3.u_2) {
                        o3.e0_2(platformResolver.b(family, weight, style), true)
                    } else if (family is o3.v_2) {
                        o3.e0_2(family.z.a as Typeface, true)
                    } else {
                        null
                    }
                    // A family type not handled above throws IllegalStateException.
                    if (typefaceResult == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = typefaceResult
                }
                return result
            }

            19 -> {
                val typefaceCache = first as t7.l_2
                val request = second as o3.c0_2
                val typefaceResult = o as o3.f0_2
                // Both the b() test and the write to c happen under the lock on typefaceCache.b.
                synchronized(typefaceCache.b as f8_2) {
                    if (typefaceResult.b()) {
                        (typefaceCache.c as y1_2).k(request, typefaceResult)
                    } else {
                        (typefaceCache.c as y1_2).l(request)
                    }
                }
                return Unit
            }

            20 -> {
                val callback = first as (Any?, Any?) -> Any?
                val itemInfo = second as ItemInfo
                val cropImageViewInfo = o as CropViewInfo
                return callback(itemInfo, cropImageViewInfo)
            }

            21 -> {
                val callback = first as ((Any?, Any?) -> Any?)?
                val itemInfo = second as ItemInfo
                val cropImageViewInfo = o as CropViewInfo
                callback?.invoke(itemInfo, cropImageViewInfo)
                return Unit
            }

            22 -> {
                val dao = first as StickerDao_Impl
                val entity = second as StickerEntity
                val connection = o as v6.a_2
                dao.stickerEntityAdapter.G(connection, entity)
                return Unit
            }

            23 -> {
                val previous = first as p3.v_2
                val onChange = second as (Any?) -> Any?
                val current = o as p3.v_2
                // onChange fires only when the value differs from previous, so repeated equal
                // values are ignored.
                if (previous != current) {
                    onChange(current)
                }
                return Unit
            }

            24 -> {
                val placeholders = first as List<Any?>
                val textState = second as n4_2
                val scope = o as h1_2
                val placements = p0.o0_2.m(placeholders, textState.b as () -> Any?)
                if (placements != null) {
                    for (i in 0 until placements.size) {
                        val placement = placements[i] as Pair<*, *>
                        val placeable = placement.first as i1_2
                        // A missing position supplier places the item at offset 0L.
                        val position = placement.second as (() -> Any?)?
                        h1_2.j(scope, placeable, if (position != null) (position() as y3.j_2).a else 0L)
                    }
                }
                return Unit
            }

            25 -> {
                val state = first as n1.c1
                val interactionSource = second as e0.j_2
                return a3.a1_2(8, state, interactionSource)
            }

            26 -> {
                val text = first as k3.e_2
                val flags = (second as p0.u0_2).b
                val scope = o as p0.x0_2
                val layout = text.a as k3.v_2
                val styles = layout.b()
                val baseStyle = styles?.a
                // Flag bits 1, 2 and 4 each add one style of layout.b(). They merge in the order
                // base, bit 1, bit 2, bit 4, each later style passed to c of the earlier one. With
                // no bits set and no base style, merged is null.
                var combined: k3.o0_2? = if ((flags.h() and 1) != 0) layout.b()?.b else null
                if (baseStyle != null) {
                    combined = baseStyle.c(combined)
                }
                var focusedStyle: k3.o0_2? = if ((2 and flags.h()) != 0) layout.b()?.c else null
                if (combined != null) {
                    focusedStyle = combined.c(focusedStyle)
                }
                val pressedStyle: k3.o0_2? = if ((flags.h() and 4) != 0) layout.b()?.d else null
                val merged = if (focusedStyle != null) focusedStyle.c(pressedStyle) else pressedStyle
                val ref = kotlin.jvm.internal.x_2()
                scope.b = scope.a.d(a1.h0_2(ref, text, merged))
                return Unit
            }

            27 -> {
                val selectionController = first as r1_2
                val text = second as k3.e_2
                val outlineScope = o as g2.x_2
                val selectableId = selectionController.b
                val layoutResultState = selectionController.a
                val currentLayout = layoutResultState.getValue() as k3.t0_2?
                val layoutId = currentLayout?.a?.a
                var path: g2.h_2? = null
                // The outline is set only when the selection controller's id matches the current
                // layout's id and a range exists. Otherwise the scope is left untouched.
                if (selectableId == layoutId) {
                    val layoutResult = layoutResultState.getValue() as k3.t0_2?
                    if (layoutResult != null) {
                        val multiParagraph = layoutResult.b
                        val range = r1_2.c(text, layoutResult)
                        if (range != null) {
                            val end = range.c
                            val start = range.b
                            path = layoutResult.h(start, end)
                            val startBox = layoutResult.b(start)
                            val lastIndex = end - 1
                            val endBox = layoutResult.b(lastIndex)
                            // left is the smaller box edge only when d gives the same value for
                            // start and lastIndex. Otherwise the offset starts at 0.
                            val left = if (multiParagraph.d(start) == multiParagraph.d(lastIndex)) {
                                Math.min(endBox.a, startBox.a)
                            } else {
                                0.0f
                            }
                            // left goes in the high 32 bits and top in the low ones. The xor flips
                            // the sign bit of each half, so left 12 and top 30 become (-12, -30)
                            // without unpacking.
                            val top = startBox.b
                            // Packed offset (-left, -top)
                            path.j(
                                (top.toRawBits().toLong() and 0xffffffffL or (left.toRawBits().toLong() shl 32)) xor
                                    -0x7fffffff80000000L
                            )
                        }
                    }
                }
                val outline = if (path != null) q1_2(path) else null
                if (outline != null) {
                    val graphicsScope = outlineScope as g2.k0_2
                    graphicsScope.i(outline)
                    graphicsScope.c(true)
                }
                return Unit
            }

            28 -> {
                val fixedPlacements = first as List<Any?>?
                val lazyPlacements = second as List<Any?>?
                val scope = o as h1_2
                // Fixed placements carry their position directly. Lazy ones carry a supplier that
                // is called only at placement time.
                if (fixedPlacements != null) {
                    for (i in 0 until fixedPlacements.size) {
                        val placement = fixedPlacements[i] as Pair<*, *>
                        h1_2.j(scope, placement.first as i1_2, (placement.second as y3.j_2).a)
                    }
                }
                if (lazyPlacements != null) {
                    for (i in 0 until lazyPlacements.size) {
                        val placement = lazyPlacements[i] as Pair<*, *>
                        val placeable = placement.first as i1_2
                        val position = placement.second as (() -> Any?)?
                        h1_2.j(scope, placeable, if (position != null) (position() as y3.j_2).a else 0L)
                    }
                }
                return Unit
            }

            else -> {
                val items = first as List<Any?>
                val onItemClick = second as (Any?) -> Any?
                val scope = o as i0.s_2
                val itemKey = pk.b_2(0)
                val size = items.size
                val keyFactory = cl.f0_2(15, itemKey, items)
                val contentType = cl.g0_2(10, items)
                val itemContent = ItemContent(onItemClick, items, 1)
                val content = v1.b_2(itemContent, 802480018, true)
                (scope as i0.i_2).r(size, keyFactory, contentType, content)
                return Unit
            }
        }
    }
}
