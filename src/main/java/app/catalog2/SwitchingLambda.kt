/*
 * Turns one Function1 object into many different callbacks: the constructor fixes caseId and two
 * captured values, and invoke uses caseId to pick a branch that casts first, second and the single
 * argument to the types that branch expects. Branches 0 to 27 are matched explicitly, and any
 * other caseId, including negatives, falls through to the order-recap branch. Most branches return
 * Unit, but several return a value built from the captured pair, such as another ActionLambda, a
 * back stack entry, an empty string or null. Branches 3 and 4 hand their state to DaoStatement,
 * and branches 5 to 10 pass a SQLiteConnection to a DAO insert adapter.
 */
package app.catalog2

import android.net.Uri
import androidx.collection.ArrayMap
import androidx.datastore.preferences.core.MutablePreferences
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.actions.ClickAction
import app.albums.ComposableSlotLambda
import app.cart.store.BatchInsertDao
import app.cart.store.CartDesignLoader
import app.cart.store.LogDao
import app.cart.store.PreselectedItemDao
import app.cart.store.UploadPdfDao
import app.cart.store.UploadImageDao
import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemDesignLayerEntity
import app.cart3.CartItemDesignPageLayerPositionEntity
import app.cart3.CartItemEntity
import app.cart3.CartItemPosterPageLabelTextLayerPositionEntity
import app.cart3.CartItemPosterPageObjectLayerPositionEntity
import app.cart3.CartItemPosterPageStickerLayerPositionEntity
import app.cart3.CartItemWithDesignAndCropAndLayersEntity
import app.cart3.LogEntity
import app.cart3.SelectedItemEntity
import app.cart3.UploadImageEntity
import app.cart3.UploadPdfEntity
import app.checkout.recap.CouponStatus
import app.checkout.recap.OrderRecap
import app.checkout.recap.OrderRecapViewModel
import app.checkout.ui2.CallbackAdapter
import app.checkout.ui2.ListItemGetter
import app.ui.contextmenu.IndexedAction
import app.crop.CropMode
import app.design.DesignError
import app.design.DesignErrorInfo
import app.design.errors.DesignErrorType
import app.designer2.DesignerCommands
import app.designer2.DesignerSlider
import app.designer2.PageSelectOnClickListener
import app.dispatch2.ActionLambda
import app.editor.tool.MultipleDesignController
import app.media2.SwitchingComparator
import app.photos.Photos
import app.prefs.PreferencesHelper
import app.repository2.AppUtils
import app.routes.DesignRoute
import app.routes.PreviewRoute
import app.session.SessionConfig
import app.slider.ValidatedTextFieldState
import app.tasks2.BackgroundTask
import app.tasks2.FeedViewModel
import app.tasks3.TaskRunnable
import app.text.StringTransformer
import app.ui.binding.DesignerBinding
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.CatalogFragment
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import compose.padding.ActionCallback
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import welranix.navigation.ProductCategorySuccess
import welranix.navigation.ForwardResult
import welranix.navigation.NavigateToDesign
import welranix.navigation.NavigateToPreview
import welranix.navigation.WelraNixResult

// Groups several single-argument callbacks; caseId selects which one runs.
class SwitchingLambda(
    val caseId: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    /**
     * Nothing checks that caseId agrees with what first, second and p0 hold, so a mismatch
     * surfaces as a ClassCastException from the branch's cast. Each caseId must therefore be
     * constructed with the pair of values its branch expects. Casts to generic types such as
     * Function1<Any?, Any?> check only the raw type at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        when (caseId) {
            0 -> {
                // Runs the click action before the fragment's own handler, then refreshes the
                // hosting activity. requireActivity throws IllegalStateException if the fragment
                // is no longer attached when this runs.
                val clickAction = first as ClickAction
                val catalogFragment = second as CatalogFragment
                clickAction.invoke()
                catalogFragment.onItemClicked()
                val requireActivity = catalogFragment.requireActivity()
                AppUtils.refreshActivity(requireActivity)
                return Unit
            }
            1 -> {
                val categorySuccess = first as ProductCategorySuccess
                val onItemClick = second as Function1<Any?, Any?>
                val scope = p0 as j0.g_2
                // sortedWith returns a new list, so the category's own list keeps its order. The
                // key factory, content-type getter and item content all capture this sorted list,
                // so index i means the same product in each of them.
                val list = categorySuccess.category.products.sortedWith(SwitchingComparator(9))
                val keySelector = Photos(6)
                val size = list.size
                val keyFactory = CallbackAdapter(16, keySelector, list)
                val contentType = ListItemGetter(11, list)
                val itemContent = ComposableSlotLambda(onItemClick, list, 2)
                // The count passed here is the size of the sorted list, so an empty category
                // passes 0 together with the three list-bound lambdas.
                scope.r(size, keyFactory, contentType, v1.b_2(itemContent, -1117249557, true))
                return Unit
            }
            2 -> {
                // The two navigation results are matched by equality, and only ForwardResult
                // reaches onResult, which receives ActionCallback rather than the result itself.
                val navController = first as z5.a0_2
                val onResult = second as Function1<Any?, Any?>
                val welraNixResult = p0 as WelraNixResult
                // Each known result maps to exactly one action. Any other WelraNixResult
                // throws NoWhenBranchMatchedException.
                if (welraNixResult == NavigateToDesign) {
                    z5.o_2.d(navController, DesignRoute)
                } else if (welraNixResult == NavigateToPreview) {
                    z5.o_2.d(navController, PreviewRoute)
                } else if (welraNixResult == ForwardResult) {
                    onResult.invoke(ActionCallback)
                } else {
                    throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            3 -> {
                // Branches 3 and 4 forward caseId, first and second unchanged to a fresh
                // DaoStatement and return whatever it returns for the connection, so their
                // behaviour lives in DaoStatement under the same case number.
                return DaoStatement(caseId, first, second).invoke(p0 as SQLiteConnection)
            }
            4 -> return DaoStatement(caseId, first, second).invoke(p0 as SQLiteConnection)
            // Branches 5 to 10 pass the connection to the DAO's insertAdapter. F receives the
            // whole ArrayList captured in second, while G receives a single entity.
            5 -> {
                (first as BatchInsertDao).insertAdapter.F(p0 as SQLiteConnection, second as ArrayList<*>)
                return Unit
            }
            6 -> {
                (first as LogDao).insertAdapter.G(p0 as SQLiteConnection, (second as LogEntity))
                return Unit
            }
            7 -> {
                (first as PreselectedItemDao).insertAdapter.G(p0 as SQLiteConnection, (second as SelectedItemEntity))
                return Unit
            }
            // Uses the same DAO as branch 7, but passes the list to F instead of a single
            // SelectedItemEntity to G.
            8 -> {
                (first as PreselectedItemDao).insertAdapter.F(p0 as SQLiteConnection,
                    (second as ArrayList<*>))
                return Unit
            }
            9 -> {
                (first as UploadImageDao).insertAdapter.G(p0 as SQLiteConnection, (second as UploadImageEntity))
                return Unit
            }
            10 -> {
                (first as UploadPdfDao).insertAdapter.G(p0 as SQLiteConnection, (second as UploadPdfEntity))
                return Unit
            }
            11 -> {
                val backgroundTask = first as BackgroundTask
                val sessionConfig = second as SessionConfig
                val token = p0 as String
                // inWholeMilliseconds truncates toward zero, so a refresh delay of 1.5 ms is
                // posted with a 1 ms delay.
                val refreshDelay = sessionConfig.refreshDelay
                val handler = backgroundTask.handler
                // The runnable is queued on the task's handler before the new session is created,
                // and that same handler is handed to the FeedViewModel. start is called only after
                // session has been replaced with one built from the received token.
                handler.postDelayed(TaskRunnable(backgroundTask, 0), refreshDelay.inWholeMilliseconds)
                backgroundTask.session = FeedViewModel(token, handler)
                backgroundTask.start()
                return Unit
            }
            12 -> {
                val designController = first as MultipleDesignController
                val designerFragment = second as DesignerFragment
                val textSize = p0 as Int
                // The controller is updated first and the fragment's view model second, both with
                // the same integer size.
                designController.applyTextSize(textSize)
                designerFragment.textSizeViewModel.setTextSize(textSize)
                return Unit
            }
            13 -> {
                val designError = first as DesignError
                val designerFragment = second as DesignerFragment
                val designerBinding = p0 as DesignerBinding
                val view = designerBinding.container
                val collection = designError.pages
                // Keeps only pages whose error list is non-empty, in their original order, so
                // pages without errors never produce a message.
                val pagesWithErrors = ArrayList<DesignErrorInfo>()
                for (designErrorInfo in collection) {
                    if (!designErrorInfo.errors.isEmpty()) {
                        pagesWithErrors.add(designErrorInfo)
                    }
                }
                // Every page left in the list has errors, so this loop stops at the first element,
                // or sets next to null when the list is empty. next is therefore the first
                // erroneous page in page order.
                val iterator = pagesWithErrors.iterator()
                var next: DesignErrorInfo?
                do {
                    if (!iterator.hasNext()) {
                        next = null
                        break
                    }
                    next = iterator.next()
                } while (next!!.errors.isEmpty())
                val designErrorInfo2 = next
                if (designErrorInfo2 != null) {
                    val list = designErrorInfo2.errors
                    // The type is TEXT_OUT_OF_BOUNDS whenever the first error entry is non-null,
                    // and layerId comes from that same entry. Only the first error of the first
                    // erroneous page drives the message and the button.
                    val designErrorType = if (list.firstOrNull() != null) DesignErrorType.TEXT_OUT_OF_BOUNDS else null
                    var layerId: String? = null
                    val designErrorDetail = list.firstOrNull()
                    if (designErrorDetail != null) {
                        layerId = designErrorDetail.layer.id()
                    }
                    val i = designErrorInfo2.pageIndex
                    if (designErrorType != null) {
                        val str = if (designErrorType == DesignErrorType.TEXT_OUT_OF_BOUNDS) {
                            // When the erroneous page is the one the pager is showing, the message
                            // embeds a product string chosen by the fragment's productType
                            // ordinal: 0 picks the card-product string and 1 the poster-product
                            // string. Any other ordinal throws NoWhenBranchMatchedException.
                            if (i == designerBinding.pager.currentItem) {
                                view.resources.getString(R.string.catalog_designer_message_out_of_bounds, when (designerFragment.productType().ordinal) {
                                        0 -> designerFragment.resources.getString(R.string.catalog_designer_message_card_product)
                                        1 -> designerFragment.resources.getString(R.string.catalog_designer_message_poster_product)
                                        else -> throw NoWhenBranchMatchedException()
                                    })
                            } else {
                                // For any other page the message shows a one-based page number, so
                                // pageIndex 2 appears as "3".
                                view.resources.getString(R.string.catalog_designer_text_out_of_bounds,
                                    (i + 1).toString())
                            }
                        } else {
                            throw NoWhenBranchMatchedException()
                        }
                        val string7 = view.resources.getString(R.string.catalog_designer_text_out_of_bounds_button_label)
                        // The error text, button label and click listener are set only when an
                        // error type is found. In the other paths the binding keeps whatever they
                        // held before.
                        designerBinding.errorText.text = str
                        val errorButton = designerBinding.errorButton
                        errorButton.text = string7
                        // The listener receives the page index and layer id chosen above, together
                        // with the binding, the fragment and the error type.
                        errorButton.setOnClickListener(PageSelectOnClickListener(designerBinding, i, designerFragment, layerId, designErrorType))
                    } else {
                        // Reached when the first page's first error entry is null. The case with
                        // no erroneous page at all is handled by the outer else below.
                        vz.b_2.a.a("no error found")
                    }
                } else {
                    vz.b_2.a.a("no error found")
                }
                return Unit
            }
            14 -> {
                val designerFragment = first as DesignerFragment
                val onDone = second as Function0<Any?>
                val uri = p0 as Uri
                // onDone runs only after the URI has been passed to the view model.
                designerFragment.miniGalleryBottomSheetViewModel.onImageSelected(uri)
                onDone.invoke()
                return Unit
            }
            15 -> {
                (first as DesignerFragment).onSliderChanged(second as DesignerSlider, p0 as Float)
                return Unit
            }
            16 -> {
                // A non-null Throwable sends control to the DesignerCommands in first, and a null
                // one to the IndexedAction in second, so exactly one of the two runs per call.
                if (p0 as Throwable? != null) {
                    (first as DesignerCommands).invoke()
                } else {
                    (second as IndexedAction).invoke()
                }
                return Unit
            }
            17 -> {
                val preferencesHelper = first as PreferencesHelper
                val value = second as String
                val preferences = p0 as MutablePreferences
                // Writes the captured string under VALUE_KEY, then passes the same preferences
                // object and value to the helper. Unlike most branches, this one returns null.
                preferences.set(PreferencesHelper.VALUE_KEY, value)
                preferencesHelper.onValueSaved(preferences, value)
                return null
            }
            // The raw string is transformed first, and only the transformed result reaches the
            // field state.
            18 -> {
                (first as ValidatedTextFieldState).update((second as StringTransformer).transform(p0 as String))
                return Unit
            }
            19 -> {
                val effectState = first as y.g0_2
                val entry = second as y.e0_2
                effectState.a.b(entry)
                effectState.b.value = true
                // Performs both side effects immediately and returns a new ActionLambda with case
                // 11 over the same pair, which the caller can keep and run later.
                return ActionLambda(11, effectState, entry)
            }
            // With CoroutineStart.UNDISPATCHED, the launched block runs in the current thread
            // until its first suspension point, before launch returns. The branch then returns a
            // newly created y.p1_2 rather than the Job.
            20 -> {
                (first as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = b6.y_2(second as y.q1_2, null) as suspend CoroutineScope.() -> Unit,
                )
                return y.p1_2()
            }
            // Branches 21 to 23 return an ActionLambda over the same pair with cases 12, 13 and
            // 14. Branches 21 and 23 first add the second value to the j and i collections, while
            // 22 adds nothing.
            21 -> {
                val state = first as y.q1_2
                val childState = second as y.q1_2
                state.j.add(childState)
                return ActionLambda(12, state, childState)
            }
            22 -> {
                val state = first as y.q1_2
                val listener = second as y.l1_2
                return ActionLambda(13, state, listener)
            }
            23 -> {
                val state = first as y.q1_2
                val observer = second as y.o1_2
                state.i.add(observer)
                return ActionLambda(14, state, observer)
            }
            24 -> {
                // startRef must hold -1 before the first match so that it records only the first
                // match's start. endRef is overwritten on every match with the exclusive end of
                // the latest one.
                val startRef = first as Ref.IntRef
                val endRef = second as Ref.IntRef
                val matchResult = p0 as MatchResult
                if (startRef.element == -1) {
                    startRef.element = matchResult.range.first
                }
                // For matches covering 2..4 and 7..9, startRef ends at 2 and endRef at 10. Each
                // match maps to an empty string.
                endRef.element = matchResult.range.last + 1
                return ""
            }
            25 -> {
                val destination = first as z5.w_2
                val controllerImpl = (second as z5.o_2).b
                val navOptionsBuilder = p0 as z5.e0_2
                val animBuilder = navOptionsBuilder.a
                // Both fields are set to 0 on every call, whatever the destination type.
                animBuilder.e = 0
                animBuilder.f = 0
                // Only a destination of type z5.x_2 is searched. For any other type, the builder
                // keeps just the two zeroes set above.
                if (destination is z5.x_2) {
                    val iterator = z3_2.q(destination).iterator()
                    var candidate: z5.w_2
                    var current: z5.w_2?
                    do {
                        // Reaching the end of the sequence means no element equalled the c of the
                        // controller's current h() result, and only then are d, f and g set. A
                        // match exits the loop and leaves them untouched.
                        if (!iterator.hasNext()) {
                            navOptionsBuilder.d = a4_2.v(controllerImpl.i()).b.b
                            navOptionsBuilder.f = false
                            val popUpToBuilder = z5.p0_2()
                            popUpToBuilder.b = true
                            navOptionsBuilder.f = popUpToBuilder.a
                            navOptionsBuilder.g = popUpToBuilder.b
                            return Unit
                        }
                        candidate = iterator.next()
                        current = controllerImpl.h()
                    } while (candidate != (if (current != null) current.c else null))
                }
                return Unit
            }
            26 -> {
                val navigator = first as z5.n0_2<z5.w_2>
                val navOptions = second as z5.d0_2?
                val backStackEntry = p0 as z5.k_2
                val arguments = backStackEntry.B
                val destination = backStackEntry.b
                var result: Any? = null
                if (destination != null) {
                    // Returns null when the entry has no destination or when navigator.c returns
                    // null.
                    val navigated = navigator.c(destination, arguments.a(), navOptions)
                    if (navigated != null) {
                        // If navigator.c returns the same destination, the existing back stack
                        // entry is returned as is. Otherwise the result comes from
                        // navigator.b().b, called with the returned destination and the arguments
                        // that navigated.b derives from the entry's arguments.
                        if (navigated == destination) {
                            result = backStackEntry
                        } else {
                            result = navigator.b().b(navigated, navigated.b(arguments.a()))
                        }
                    }
                }
                return result
            }
            27 -> {
                val onValue = first as Function1<Any?, Any?>
                val state = second as androidx.compose.runtime.State<*>
                // The state's current value is read once, at call time. A null or non-String value
                // makes the cast throw before onValue is called.
                onValue.invoke(state.value as String)
                return Unit
            }
            else -> {
                // Any caseId outside 0 to 27 lands here. The coupon is reset only when the
                // argument is true and the recap's couponStatus is INVALID. A false argument, a
                // null status or any other status leaves it unchanged.
                val orderRecap = first as OrderRecap
                val orderRecapViewModel = second as OrderRecapViewModel
                if (p0 as Boolean) {
                    val couponStatus = orderRecap.couponStatus
                    if (couponStatus != null && couponStatus == CouponStatus.INVALID) {
                        orderRecapViewModel.resetCoupon()
                    }
                }
                return Unit
            }
        }
    }
}
