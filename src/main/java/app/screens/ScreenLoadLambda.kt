// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.screens

import app.cart.store.CartDesignLoader
import app.catalog.data.ProductRepository
import app.catalog.domain.ProductPageDomainModel
import app.data.repository.DataRepository
import app.designer.AspectRatioOption
import app.designer.ProductDetailsEmpty
import app.designer.ProductDetailsLoading
import app.designer.ProductDetailsSuccess
import app.designer.ShareHandler
import app.designer2.DesignerViewModel
import app.domain.OrderDetailsDomainModel
import app.domain.OrderRequest
import app.fonts.FontsLoaded
import app.install.LogScope
import app.logging.Logger2
import app.mappers.CombineMapper
import app.order.OrderCombiner
import app.orders.OrderLatestFlow
import app.state.OrderViewModel
import app.screens.OrderViewState
import app.state.OrderViewStateLoaded
import app.tasks.TaskLambdaLegacy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import progress.CartListLoading
import progress.ErrorFailure
import progress.Outcome
import progress.Progress
import progress.Success

/**
 * One suspending block of arity 1 that runs one of six tasks, chosen by resumeIndex 0 to 5.
 * captured is the object that task works on, and its runtime type must match the index, or the
 * casts in create and invokeSuspend throw ClassCastException.
 */
internal class ScreenLoadLambda(
    val captured: Any?,
    continuation: Continuation<*>?,
    val resumeIndex: Int
) : SuspendLambda(1, continuation as Continuation<Any?>?), Function1<Continuation<*>, Any?> {

    /**
     * Resume step: 0 before the first run, and 1 once the task has started its single suspending
     * call. A resume with any other value throws IllegalStateException.
     */
    var label = 0

    /**
     * Gives each invocation its own instance with label 0, keeping the same captured object and
     * index. Any index above 4 is treated as the DesignerViewModel case.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return when (resumeIndex) {
            0 -> ScreenLoadLambda(captured as OrderDetailsViewModel, completion, 0)
            1 -> ScreenLoadLambda(captured as LogScope, completion, 1)
            2 -> ScreenLoadLambda(captured as ShareHandler, completion, 2)
            3 -> ScreenLoadLambda(captured as OrderViewModel, completion, 3)
            4 -> ScreenLoadLambda(captured as CartDesignLoader, completion, 4)
            else -> ScreenLoadLambda(captured as DesignerViewModel, completion, 5)
        }
    }

    override fun invoke(completion: Continuation<*>): Any? {
        // Returns COROUTINE_SUSPENDED if the task suspended, otherwise Unit once the whole task
        // has run synchronously.
        return (create(completion) as ScreenLoadLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        // Every branch follows one pattern. On label 0 it rethrows a failed start and sets label
        // to 1 before its suspending call. A later resume then takes the label-1 path, with the
        // call's value or exception in result.
        when (resumeIndex) {
            0 -> {
                val viewModel = captured as OrderDetailsViewModel
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    // getOrThrow rethrows any exception the suspended call ended with; otherwise
                    // the task is done.
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val repo = viewModel.orderRepository
                val request = OrderRequest(viewModel.orderId)
                label = 1
                // Loads everything for a request built from the order id. The returned value is
                // not used; only whether the call suspended matters.
                if ((repo as DataRepository).fetchAll(request, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            1 -> {
                val scope = captured as LogScope
                val flowHolder = scope.repository
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    outcome = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1
                    outcome = (flowHolder as OrderLatestFlow).fetchLatest(this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Only ErrorFailure counts as a failure here, so a Progress or CartListLoading
                // outcome also stamps lastUpdated.
                val outcomeValue = outcome as Outcome<*>
                if (outcomeValue is ErrorFailure) {
                    Logger2.logThrowable(true, outcomeValue.error)
                } else {
                    val ts = scope.lastUpdated
                    // Records the time of the last fetch without an error, in epoch milliseconds.
                    ts.value = System.currentTimeMillis()
                }
                return Unit
            }
            2 -> {
                val shareHandler = captured as ShareHandler
                val uiState = shareHandler.uiState
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    outcome = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val api = shareHandler.productApi
                    val productId = shareHandler.productId
                    label = 1
                    outcome = (api as ProductRepository).loadProductPage(productId, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val outcomeValue = outcome as Outcome<*>
                when (outcomeValue) {
                    is Success -> {
                        // A Success with null data puts the screen back into the loading state
                        // instead of an empty state.
                        val details = outcomeValue.data as ProductPageDomainModel?
                        if (details == null) {
                            while (true) {
                                val current = uiState.value
                                // The compare-and-set loop re-reads the value and retries until no
                                // other writer changed it between the read and the write.
                                if (uiState.compareAndSet(current, ProductDetailsLoading)) break
                            }
                        } else {
                            val images = details.images
                            val formats = details.formats
                            // Pairs each format with the first AspectRatioOption whose ratio is
                            // equal. A format with no matching option makes first throw
                            // NoSuchElementException.
                            val aspectRatios = formats.map { format ->
                                format to AspectRatioOption.entries.first { it.ratio == format.ratio }
                            }
                            val sorted = aspectRatios.sortedWith(androidx.recyclerview.widget.n(12))
                            // The first pair after sorting sets the initial selection. An empty
                            // formats list makes first throw NoSuchElementException before any
                            // state is written.
                            val selectedOption = sorted.first().second
                            val aspectRatio = selectedOption.ratio
                            // Only the formats for the selected aspect ratio go into the state.
                            // Its first entry's id becomes the current option, so an empty result
                            // throws here.
                            val currentFormats = ShareHandler.formatsFor(formats, aspectRatio)
                            while (true) {
                                val current = uiState.value
                                // The success state is rebuilt on each retry and holds the sorted
                                // pairs, the selected option, and image and preview URLs for the
                                // selected ratio.
                                val successState = ProductDetailsSuccess(
                                    images = images,
                                    imageUrls = ShareHandler.imageUrlsFor(aspectRatio, images),
                                    order = details.title,
                                    formats = sorted,
                                    availableCompositeFormats = currentFormats,
                                    compositePreviewUrls = ShareHandler.previewUrlsFor(aspectRatio, images),
                                    formatSelection = selectedOption,
                                    currentFormatOption = currentFormats.first().id
                                )
                                if (uiState.compareAndSet(current, successState)) break
                            }
                        }
                    }
                    is ErrorFailure -> {
                        while (true) {
                            val current = uiState.value
                            // A failed product load shows the empty state. Progress and
                            // CartListLoading leave the current state as it is.
                            if (uiState.compareAndSet(current, ProductDetailsEmpty)) break
                        }
                    }
                    is Progress, is CartListLoading -> {
                        // no-op
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            3 -> {
                val viewModel = captured as OrderViewModel
                val uiState = viewModel.uiState
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    outcome = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val api = viewModel.repository
                    val orderId = viewModel.orderId
                    label = 1
                    // Fetches the details for the view model's order id. Below, missing data and
                    // an error both set OrderViewState, and an error is also logged.
                    outcome = (api as DataRepository).getOrderDetails(orderId, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val outcomeValue = outcome as Outcome<*>
                when (outcomeValue) {
                    is Success -> {
                        val details = outcomeValue.data as OrderDetailsDomainModel?
                        if (details == null) {
                            while (true) {
                                val current = uiState.value
                                if (uiState.compareAndSet(current, OrderViewState)) break
                            }
                        } else {
                            while (true) {
                                val current = uiState.value
                                if (uiState.compareAndSet(current, OrderViewStateLoaded(details))) break
                            }
                        }
                    }
                    is Progress -> {
                        // no-op
                    }
                    is ErrorFailure -> {
                        val error = outcomeValue.error
                        // Logs the error's text and not the throwable, unlike case 1.
                        Logger2.logMessage(error.toString(), false)
                        while (true) {
                            val current = uiState.value
                            if (uiState.compareAndSet(current, OrderViewState)) break
                        }
                    }
                    is CartListLoading -> {
                        // no-op
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            4 -> {
                val loader = captured as CartDesignLoader
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                label = 1
                // Delegates the whole task to the loader's load function, passing this block as
                // the continuation.
                if (CartDesignLoader.load(loader, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                val viewModel = captured as DesignerViewModel
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                // The font state is set to FontsLoaded before the suspending call, so it changes
                // even if that call later fails.
                viewModel.fontState.value = FontsLoaded
                val previewFlow = viewModel.previewState
                // The cast throws ClassCastException if layers.state is not a MutableStateFlow at
                // runtime.
                val layersFlow = viewModel.layers.state as MutableStateFlow<*>
                val selector = OrderCombiner(3, null, 3)
                val mapper = CombineMapper(viewModel, 11)
                label = 1
                val collector = nx.t0_2.a
                // previewState comes first and the layers state second in the array handed to the
                // call below, together with a CombineMapper bound to the view model.
                val flows = arrayOf<Flow<*>>(previewFlow, layersFlow)
                val task = TaskLambdaLegacy(selector as Any, null, 3)
                val outcome = ox.b_2.a(this, mapper, collector, task, flows)
                // Any result other than COROUTINE_SUSPENDED becomes Unit, so the block suspends
                // only when that call itself suspended.
                if ((if (outcome !== suspended) Unit else outcome) === suspended) {
                    return suspended
                }
                return Unit
            }
        }
    }
}
