package app.actions

import app.install.AnalyticsTracker
import analytics.AnalyticsTrackerImpl
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.ColorMatrix
import android.os.Parcel
import android.text.Annotation
import android.text.SpannableString
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.scoped.BaseFragment
import cart.CartItem
import app.cart2.CartItemDecreaseAction
import app.cart2.CartItemViewHolder
import app.cart2.ItemDecreaseAction
import app.cart2.ProductViewHolder
import cart.CartCustomItemUiModel
import cart.CartUiModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.quarera.pelredor.ui.minevo.MineVoView
import com.stripe.android.core.networking.DefaultStripeNetworkClient
import com.stripe.android.core.networking.StripeRequest
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentsheet.CustomerStateHolder
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenUIKt
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.uicore.utils.StateFlowsKt
import config.ScreenConfig
import email.EmailInputState
import event.Event
import app.ui.f4_2
import java.io.File
import java.util.NoSuchElementException
import java.util.UUID
import keyboard.KeyboardHider
import kotlin.jvm.functions.Function1
import main.MainViewModel
import main.MainViewModelImpl
import main.SquareConversionResult
import message.MessageController
import model.Item
import options.Option
import options.OptionsState
import permission.PermissionType
import products.ProductsRepository
import screen.ScreenNavigator
import screen.ScreenViewModel
import stores.StoresDestination
import util.Dimensions
import welcome.WelcomePermissionsState

/**
 * Bundles three untyped arguments with a taskId, and invoke() uses taskId to choose one of the
 * behaviours below. Each branch casts the three arguments to the types it needs, so a caller must
 * pair each taskId with arguments of exactly those types in that order. A mismatch surfaces as a
 * ClassCastException inside invoke(), not at construction.
 */
class DispatchTask(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val taskId: Int,
) : qu.a_2 {

    /**
     * Builds a taskId 15 instance from composer, changes and providers. The content argument is
     * accepted but not passed to the primary constructor, so it never reaches invoke().
     */
    constructor(
        composer: n1.r,
        changes: o1.a_2,
        providers: n1.e2_2,
        content: n1.z0_2,
    ) : this(composer, changes, providers, 15)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (taskId) {
            0 -> {
                // Branch 0 settles pending requests on node and then re-checks the focused bounds.
                val node = firstArg as x_2
                val animation = secondArg as d3_2
                val scrollLogic = thirdArg as s_2
                val requests = node.M
                // Resume every pending request whose bounds are already visible
                while (true) {
                    // Works from the end of the vector. A request is resumed when its bounds
                    // lambda yields null or when U0 accepts the bounds against node.Q. The first
                    // request that U0 rejects stops the loop, and every request before it stays
                    // pending.
                    val vector = requests.b as p1.e_2
                    var size = vector.c
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val bounds = (vector.a[size] as v_2).a.invoke() as f2.c_2?
                    if (if (bounds == null) false else !node.U0(bounds, node.Q)) {
                        break
                    }
                    val current = requests.b as p1.e_2
                    (current.k(current.c - 1) as v_2).b.resumeWith(bu.a0_2.a)
                }
                // O is cleared only when T0 yields bounds and U0 accepts them. When T0 yields
                // null, O stays set for a later pass.
                if (node.O) {
                    val focusedBounds = node.T0()
                    val visible = if (focusedBounds != null) {
                        node.U0(focusedBounds, node.Q)
                    } else {
                        false
                    }
                    if (visible) {
                        node.O = false
                    }
                }
                // The value S0 derives from the node and scrollLogic is written back into
                // animation.e after the queue has been drained.
                animation.e = x_2.S0(node, scrollLogic)
                return bu.a0_2.a
            }

            1 -> {
                val selectedIndex = firstArg as n1.b1_2
                val onSelected = secondArg as Function1<Any?, Any?>
                val item = thirdArg as Item
                (selectedIndex as n1.h1_2).i(0)
                onSelected.invoke(item)
                return bu.a0_2.a
            }

            // Branches 2 to 5 only cast their arguments and forward them to a library helper,
            // returning its result unchanged.
            2 -> return DefaultStripeNetworkClient.a(
                firstArg as DefaultStripeNetworkClient,
                secondArg as StripeRequest,
                thirdArg as File
            )

            3 -> return DefaultPaymentMethodVerticalLayoutInteractor.Companion.a(
                firstArg as BaseSheetViewModel,
                secondArg as PaymentMethodMetadata,
                thirdArg as CustomerStateHolder
            )

            4 -> return ManageScreenUIKt.d(
                firstArg as n1.t2_2,
                secondArg as ManageScreenInteractor,
                thirdArg as DisplayableSavedPaymentMethod
            )

            5 -> return StateFlowsKt.b(firstArg as qu.m, secondArg as nx.l1_2, thirdArg as nx.l1_2)

            6 -> {
                val focusManager = firstArg as e2.i_2
                val onValue = secondArg as Function1<Any?, Any?>
                val text: n1.t2_2 = thirdArg as n1.c1
                // Calls e2.i_2.a on the focus manager first, then hands over the state's current
                // value. A value that is not a String fails the cast and throws before onValue is
                // reached.
                e2.i_2.a(focusManager)
                onValue.invoke(text.value as String)
                return bu.a0_2.a
            }

            7 -> {
                val viewModel = firstArg as ScreenViewModel
                val query = secondArg as String
                val state = thirdArg as n1.c1
                // Starts a0.g_2 on viewModel.scope with the query and state and returns at once,
                // without waiting for that work.
                kx.c0_2.B(viewModel.scope, null, null, a0.g_2(viewModel, query, state, null, 19), 3)
                return bu.a0_2.a
            }

            8 -> {
                // The name of config.mode goes first in the array, followed by config, item and
                // navigator. The array is then spread as varargs into nc.c_2.K.
                val parameters = arrayOfNulls<Any>(4)
                val config = firstArg as ScreenConfig
                val item = secondArg as Item
                val navigator = thirdArg as ScreenNavigator
                parameters[0] = config.mode.name
                parameters[1] = config
                parameters[2] = item
                parameters[3] = navigator
                return nc.c_2.K(*parameters)
            }

            9 -> {
                val fragment: BaseFragment = firstArg as TabGalleryFragment
                val source = secondArg as String
                val photos = thirdArg as List<*>
                (fragment.mainViewModel() as MainViewModelImpl).onPhotosAdded()
                val tracker = fragment.analyticsTracker()
                val count = photos.size
                (tracker as AnalyticsTrackerImpl).trackPhotosSelected(count, source)
                return bu.a0_2.a
            }

            10 -> {
                val itemProviderState = firstArg as n1.f0_2
                val state = secondArg as i0.y_2
                val itemScope = thirdArg as i0.c_2
                // Reads the current item provider from the state holder. It then builds the key
                // index map from the value held in state.e.f, and passes both to i0.k_2 together
                // with the state and the item scope.
                val itemProvider = itemProviderState.value as i0.i_2
                val keyIndexMap = a1.l_2(state.e.f.value as wu.g_2, itemProvider)
                return i0.k_2(state, itemProvider, itemScope, keyIndexMap)
            }

            11 -> {
                val owner = firstArg as ih.r
                val factory = secondArg as qu.m
                // Passes owner.y, the factory and the untouched third argument to ih.s_2.
                return ih.s_2(owner.y, factory, thirdArg)
            }

            12 -> {
                val tracker = firstArg as AnalyticsTracker
                val onContinue = secondArg as qu.a_2
                val permissions: n1.t2_2 = thirdArg as n1.c1

                val permissionType = PermissionType.PHOTOS
                // Maps the photos-access ordinal to a tracked status. For example, ordinal 1 gives
                // "authorized_partial". An ordinal above 2 throws NoWhenBranchMatchedException, so
                // no status is tracked and onContinue never runs.
                val photosOrdinal = (permissions.value as WelcomePermissionsState).photosAccess.ordinal
                val photosStatus = when (photosOrdinal) {
                    0 -> "authorized_unlimited"
                    1 -> "authorized_partial"
                    2 -> "denied"
                    else -> throw NoWhenBranchMatchedException()
                }
                val trackerImpl = tracker as AnalyticsTrackerImpl
                trackerImpl.trackPermissionStatus("photos", "Welcome", photosStatus)

                // Notifications use a separate two-value table: ordinal 0 gives "authorized" and 1
                // gives "denied". Both statuses are sent with the screen name "Welcome".
                val notificationsOrdinal =
                    (permissions.value as WelcomePermissionsState).notificationsAccess.ordinal
                val notificationsStatus = when (notificationsOrdinal) {
                    0 -> "authorized"
                    1 -> "denied"
                    else -> throw NoWhenBranchMatchedException()
                }
                trackerImpl.trackPermissionStatus("notifications", "Welcome", notificationsStatus)
                // onContinue runs only after both permission statuses have been tracked.
                onContinue.invoke()
                return bu.a0_2.a
            }

            13 -> {
                val itemContent: n1.t2_2 = firstArg as n1.c1
                val keyState: n1.t2_2 = secondArg as n1.c1
                val itemCount = thirdArg as qu.a_2

                // Takes the current values of both states and calls itemCount each time this
                // branch runs, so the count passed on is the one at that moment, truncated to Int.
                return l0.p_2(
                    itemContent.value as qu.o_2,
                    keyState.value as Function1<Any?, Any?>,
                    (itemCount.invoke() as Number).toInt()
                )
            }

            14 -> {
                val requesterNode = firstArg as m0.f_2
                var result: Any? = null
                // Yields null when S0 finds no rectangle. Otherwise the rectangle is adjusted by a
                // value that W0 computes from the container and container.Q.
                val rect = m0.f_2.S0(requesterNode, secondArg as z2.g1_2, thirdArg as a3.t_2)
                if (rect != null) {
                    val container = requesterNode.I
                    // When y3.l_2.b finds that container.Q matches 0L, the branch calls f0.a_2.c
                    // with the placement message.
                    if (y3.l_2.b(container.Q, 0L)) {
                        f0.a_2.c(
                            "Expected BringIntoViewRequester to not be used before parents are placed."
                        )
                    }
                    // The xor flips the top bit of each 32-bit half of the Long that W0 returns,
                    // before that value is passed to rect.j.
                    result = rect.j(container.W0(rect, container.Q) xor -0x7fffffff80000000L)
                }
                return result
            }

            15 -> {
                val composer = firstArg as n1.r
                val changes = secondArg as o1.a_2
                val providers = thirdArg as n1.e2_2
                // Saves the writer's change list and swaps in changes for the duration of this
                // branch.
                val changeListWriter = composer.M
                val previousChanges = changeListWriter.b
                // Swap the composer state in, then restore everything on the way out
                try {
                    changeListWriter.b = changes
                    val previousProviders = composer.G
                    val previousCounts = composer.o
                    val previousMap = composer.v_3
                    // The counts and map fields are nulled while providers is installed. Their
                    // previous values are kept aside for the restore.
                    composer.o = null
                    composer.v_3 = null
                    try {
                        composer.G = providers
                        val previousFlag = changeListWriter.e
                        try {
                            // The writer flag is forced to false inside the innermost try.
                            changeListWriter.e = false
                            throw NullPointerException()
                        } finally {
                            // The three finally blocks undo the swaps in reverse order: first the
                            // flag, then the providers, counts and map, then the change list. The
                            // composer and writer get back their earlier state however the body
                            // exits.
                            changeListWriter.e = previousFlag
                        }
                    } finally {
                        composer.G = previousProviders
                        composer.o = previousCounts
                        composer.v_3 = previousMap
                    }
                } finally {
                    changeListWriter.b = previousChanges
                }
            }

            16 -> {
                val anchor = firstArg as n1.a_2?
                val reader = secondArg as n1.i2_2
                val groupLookup = thirdArg as o1.j0_2

                // With an anchor, the reader is first moved by the anchor's offset relative to
                // reader.t, so frames are collected from the anchor's position. Without an anchor,
                // the reader stays where it is.
                if (anchor != null) {
                    reader.a(reader.c(anchor) - reader.t)
                }

                val frames = ac.f_2.d(reader, null, reader.t, null)
                // Only the first collected frame is read, for its line. When there are no frames,
                // line is null.
                val firstFrame = cu.q_2.x0(frames) as y1.b_2?
                val line: Int? = if (firstFrame != null) firstFrame.a else null

                var parentFrames = groupLookup.a(line)

                // When a line exists and the lookup returned frames, the first looked-up frame is
                // dropped from the list. A frame built from null and that line is combined with
                // the rest.
                if (line != null && !parentFrames.isEmpty()) {
                    val head = cu.q_2.m0(parentFrames) as y1.b_2
                    val rest = cu.q_2.i0(1, parentFrames)
                    parentFrames = cu.q_2.G0(rest, pe.b_2.B(y1.b_2(null, line)))
                }

                // The parent frames are combined ahead of the frames collected from the reader.
                return cu.q_2.G0(parentFrames, frames)
            }

            // The cart rows' decrease taps (moved to app.cart2; the first and third arguments are
            // the same row model).
            17 -> {
                // The view holder is the second argument and the row model the first, which is the
                // reverse of the argument order.
                CartItemDecreaseAction(secondArg as CartItemViewHolder, firstArg as CartCustomItemUiModel).invoke()
                return bu.a0_2.a
            }

            18 -> {
                ItemDecreaseAction(secondArg as ProductViewHolder, firstArg as CartUiModel).invoke()
                return bu.a0_2.a
            }

            19 -> {
                val navController: z5.o_2 = firstArg as z5.a0_2

                val destination = secondArg as StoresDestination

                val activity = thirdArg as Activity?
                when (destination) {
                    // Leaving store selection finishes the activity; a null activity makes this a
                    // no-op. Every other destination calls g() on the navigation controller
                    // instead.
                    StoresDestination.StoresSelection -> activity?.finish()
                    else -> navController.g()
                }
                return bu.a0_2.a
            }

            20 -> {
                val designerFragment = firstArg as DesignerFragment
                val imageId = secondArg as String
                val matrix = thirdArg as ColorMatrix

                // The image selection is dismissed before the new source image and its colour
                // matrix are applied.
                designerFragment.dismissImageSelection()
                designerFragment.multipleDesignHelper.setSourceImage(imageId, matrix)
                return bu.a0_2.a
            }

            21 -> {
                val holder = firstArg as t7.n

                val mineVoView = secondArg as MineVoView

                val conversion = thirdArg as SquareConversionResult

                // holder.c is the main view model. Its latest added items are paired with products
                // from the repository's current product list before that list is cleared below.
                val viewModel = holder.c as MainViewModelImpl
                val latestAddedItems = viewModel.latestAddedItems
                val productByItem = MainViewModelImpl.mapItemsToProducts(
                    latestAddedItems,
                    (viewModel.productsRepository as ProductsRepository).products.value as ProductsDomainModel
                ) as Map<*, *>
                // Items from the latest added event are used when the event holds content.
                // Otherwise cu.x_2.a is used.
                val convertedItems: List<*> =
                    ((viewModel.latestAddedEvent.value as Event?)?.peekContent() as List<*>?)
                        ?: cu.x_2.a

                val convertedItemIds =
                    convertedItems.map { (it as CartItem).id }

                val latestItemIds =
                    latestAddedItems.map { (it as CartItem).id }
                // Compares a result built from the converted ids and the latest added ids against
                // the number of latest added items. Only the log message depends on this
                // comparison; the cart is updated the same way in both cases.
                val containsAllItems =
                    cu.q_2.r0(convertedItemIds, cu.q_2.Y0(latestItemIds) as Iterable<*>)
                        .size == latestAddedItems.size
                if (!containsAllItems) {
                    val logger = vz.b_2.a
                    val cartItemCount = viewModel.cartItemCount.value
                    val size = latestAddedItems.size
                    logger.a(
                        "Cart items doesn't contain all latest added items: cartItemSize size: $cartItemCount, latestAddedItems $size "
                    )
                } else {
                    vz.b_2.a.a("Cart items contain all latest added items")
                }
                // The latest added items are cleared before the re-adds, and the loop re-adds only
                // entries from productByItem. Each entry adds its item's id, quantity, images and
                // options under the mapped product's id.
                latestAddedItems.clear()

                for (entry in productByItem.entries) {
                    val key = entry.key as CartItem
                    viewModel.addToCart(
                        key.id,
                        (entry.value as ProductDomainModel).id,
                        key.quantity,
                        key.images,
                        key.options
                    )
                }

                // The analytics event is sent only when cu.q_2.o0 yields a pair from the recorded
                // square conversions. The pair's first value is sent as originProductId and its
                // second as squareProductId.
                val latestConversion =
                    cu.q_2.o0((holder.c as MainViewModelImpl).squareConversions()) as bu.k_2?

                if (latestConversion != null) {
                    val originProductId =
                        latestConversion.a as String
                    val squareProductId =
                        latestConversion.b as String
                    val tracker = holder.d as AnalyticsTracker as AnalyticsTrackerImpl
                    val firstPair = bu.k_2("originProductId", originProductId)
                    val secondPair = bu.k_2("squareProductId", squareProductId)
                    tracker.trackEvent(
                        "ui_gallery_mineVoHintTapped",
                        cu.d0_2.M(firstPair, secondPair)
                    )
                }

                // The snackbar text is filled from the original and square formats of this
                // conversion.
                val message = mineVoView.resources.getString(
                    R.string.square_conversion_converted,
                    conversion.originalFormat,
                    conversion.squareFormat
                )
                val snackbar = ce.l_2.f(holder.a as View, message, -1)
                val snackbarView = snackbar.i
                // Only the bottom margin of the snackbar view is changed, to 70 dp converted to
                // pixels. The other three margins are kept.
                val layoutParams = snackbarView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    Dimensions.dpToPx(70)
                )
                snackbarView.layoutParams = layoutParams
                snackbar.g()
                // The snackbar is shown before the hint view is hidden.
                mineVoView.hide()
                return bu.a0_2.a
            }

            22 -> {
                val updater = firstArg as u7.n

                val id = secondArg as UUID

                val progressData = thirdArg as k7.i_2

                // Progress is stored under the work's UUID in string form.
                val workSpecId = id.toString()
                val logger = k7.u_2.e()
                val tag = u7.n.c
                logger.a(tag, "Updating progress for $id ($progressData)")
                val workDatabase: WorkDatabase = updater.a
                // c() is called before the try. h() is called once on the normal path after v(),
                // and once in the finally on the error path before the error is rethrown.
                workDatabase.c()
                try {
                    val workSpec = workDatabase.C().g(workSpecId)
                    // A missing work spec is treated as an error. It goes through the catch below,
                    // where it is logged and rethrown.
                    if (workSpec == null) {
                        throw IllegalStateException(
                            "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                        )
                    }
                    // Progress is written only when the spec's b field equals 2. Any other value
                    // logs the not-running message and skips the write, but the outer v() still
                    // runs.
                    if (workSpec.b == 2) {
                        val progress = t7.m(workSpecId, progressData)
                        val progressDao = workDatabase.B()
                        val database: m6.u_2 = progressDao.a as WorkDatabase_Impl

                        // The inner write on the progress DAO follows the same pattern: c()
                        // before, v() after a successful write, and h() in a finally.
                        database.b()
                        database.c()

                        try {
                            (progressDao.b as t7.b_2).s(progress)
                            database.v()
                        } finally {
                            database.h()
                        }
                    } else {
                        k7.u_2.e().h(
                            tag,
                            "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state."
                        )
                    }
                    workDatabase.v()
                } catch (throwable: Throwable) {
                    try {
                        k7.u_2.e().d(tag, "Error updating Worker progress", throwable)
                        throw throwable
                    } finally {
                        workDatabase.h()
                    }
                }
                workDatabase.h()
                return null
            }

            23 -> {
                val onSelected = firstArg as Function1<Any?, Any?>
                val optionsState = secondArg as OptionsState
                val selectedIndex = thirdArg as n1.b1_2
                onSelected.invoke(
                    (optionsState.options[(selectedIndex as n1.h1_2).h()] as Option).value
                )
                return bu.a0_2.a
            }

            24 -> {
                val onCopied = firstArg as Function1<Any?, Any?>
                val text = secondArg as String
                var clipText: CharSequence = text
                val clipboard = thirdArg as a3.b2_2
                // onCopied receives the plain text before any styling is added or the clipboard is
                // written.
                onCopied.invoke(clipText)
                // The styled-copy path runs only when the annotated string built from text has a
                // non-empty style list. Otherwise the plain String is put on the clipboard.
                val annotatedString = k3.g_2(text)
                val clipboardManager: ClipboardManager = (clipboard as a3.k_2).a
                val spanStyles = annotatedString.c
                // Styled text is stored as Base64 annotations so it survives the clipboard
                if (!(spanStyles ?: cu.x_2.a).isEmpty()) {
                    val spannable = SpannableString(clipText)
                    // A Parcel is obtained before the loop so that the first recycle() inside the
                    // loop has something to release. Each range then gets a fresh Parcel, so its
                    // Base64 payload holds only that range's style.
                    val encoder = a3.k2_2(0)
                    encoder.b = Parcel.obtain()
                    val ranges: List<*> = spanStyles ?: cu.x_2.a
                    val size = ranges.size
                    for (i in 0 until size) {
                        val range = ranges[i] as k3.e_2
                        val style = range.a as k3.o0_2
                        val start = range.b
                        val end = range.c
                        encoder.b.recycle()
                        encoder.b = Parcel.obtain()
                        val foreground = style.a
                        val background = style.l
                        val letterSpacing = style.h
                        val fontSize = style.b
                        val foregroundColor = foreground.b()
                        val unspecifiedColor = g2.r.l
                        // Each style attribute is written only when it is set. The attribute is
                        // written as a one-byte tag followed by its value, so unset attributes
                        // take no space in the payload.
                        if (!g2.r.c(foregroundColor, unspecifiedColor)) {
                            encoder.a(1.toByte())
                            encoder.d(style.a.b())
                        }
                        val unspecifiedUnit = y3.o_2.c
                        if (!y3.o_2.a(fontSize, unspecifiedUnit)) {
                            encoder.a(2.toByte())
                            encoder.c(fontSize)
                        }
                        val fontWeight = style.c
                        if (fontWeight != null) {
                            encoder.a(3.toByte())
                            val weight = fontWeight.a
                            encoder.b.writeInt(weight)
                        }
                        val fontStyle = style.d
                        if (fontStyle != null) {
                            val value = fontStyle.a
                            encoder.a(4.toByte())
                            // Only a font style value of exactly 1 writes 1; every other value
                            // writes 0. For example, 0 gives 0 and 7 gives 0.
                            encoder.a(if (value == 0 || value != 1) 0.toByte() else 1.toByte())
                        }
                        val fontSynthesis = style.e
                        if (fontSynthesis != null) {
                            val value = fontSynthesis.a
                            encoder.a(5.toByte())
                            // Font synthesis values map as follows: 0 gives 0, 65535 gives 1, 1
                            // gives 2, 2 gives 3, and anything else gives 0.
                            val encoded = if (value != 0) {
                                if (value == 65535) {
                                    1
                                } else if (value == 1) {
                                    2
                                } else if (value == 2) {
                                    3
                                } else {
                                    0
                                }
                            } else {
                                0
                            }
                            encoder.a(encoded.toByte())
                        }
                        val featureSettings = style.g
                        if (featureSettings != null) {
                            encoder.a(6.toByte())
                            encoder.b.writeString(featureSettings)
                        }
                        if (!y3.o_2.a(letterSpacing, unspecifiedUnit)) {
                            encoder.a(7.toByte())
                            encoder.c(letterSpacing)
                        }
                        val baselineShift = style.i
                        if (baselineShift != null) {
                            val shift = baselineShift.a
                            encoder.a(8.toByte())
                            encoder.b(shift)
                        }
                        val transform = style.j
                        if (transform != null) {
                            encoder.a(9.toByte())
                            encoder.b(transform.a)
                            encoder.b(transform.b)
                        }
                        if (!g2.r.c(background, unspecifiedColor)) {
                            encoder.a(10.toByte())
                            encoder.d(background)
                        }
                        val decoration = style.m
                        if (decoration != null) {
                            encoder.a(11.toByte())
                            val mask = decoration.a
                            encoder.b.writeInt(mask)
                        }
                        val shadow = style.n_2
                        if (shadow != null) {
                            encoder.a(12.toByte())
                            encoder.d(shadow.a)
                            val offset = shadow.b
                            // The shadow offset Long is split into its upper and lower 32 bits.
                            // Each half is reinterpreted as a float and written separately, after
                            // the shadow colour and before shadow.c.
                            encoder.b(java.lang.Float.intBitsToFloat((offset shr 32).toInt()))
                            encoder.b(java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()))
                            encoder.b(shadow.c)
                        }
                        // Each range becomes an Annotation on the same text span. Flag 33 is
                        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and Base64 flag 0 is Base64.DEFAULT.
                        spannable.setSpan(
                            Annotation(
                                "androidx.compose.text.SpanStyle",
                                Base64.encodeToString(encoder.b.marshall(), 0)
                            ),
                            start,
                            end,
                            33
                        )
                    }
                    clipText = spannable
                }
                // The clip holds either the plain String or the annotated SpannableString,
                // depending on whether any styles were found.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("plain text", clipText))
                return bu.a0_2.a
            }

            25 -> {
                val emailInput = firstArg as EmailInputState
                val domain = secondArg as String
                val keyboardHider = thirdArg as KeyboardHider
                val email = emailInput.currentText()
                // Replace everything after the "@" with the chosen domain
                val atIndex = hx.q_2.h0(email, "@", 0, false, 6)
                emailInput.updateText(
                    if (atIndex != -1) hx.q_2.s0(email, 1 + atIndex, email.length, domain).toString() else email
                )
                // Suggestions are hidden and the keyboard closed after the text update, whether or
                // not a domain was inserted.
                emailInput.showSuggestions(false)
                keyboardHider.hide()
                return bu.a0_2.a
            }

            else -> {
                val scope = firstArg as kx.a0_2

                val hostState = secondArg as f4_2

                val messageController = thirdArg as MessageController

                // Launches cl.j0_2 for hostState on scope. R is then called on the launch result
                // with v0.f_2 built from messageController, and the branch returns without
                // waiting.
                kx.c0_2.B(
                    scope,
                    null,
                    null,
                    cl.j0_2(hostState, null, 18),
                    3
                ).R(v0.f_2(messageController, 16))
                return bu.a0_2.a
            }
        }
    }
}
