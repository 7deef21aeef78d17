/*
 * Packs several suspend jobs into one callable object: the constructors fill three untyped slots
 * and a kind code, and invoke dispatches on kind to a private body that casts the slots to the
 * types it needs. Kinds 0, 1 and 4 move a drag state toward a target value, 2 turns an order
 * lookup into map or dialer parameters, 3 runs the worker's install attribution report, 5 executes
 * a post request, and every other kind refreshes the home feed's order progress. Slots filled for
 * the wrong kind fail at those casts.
 */
package app.core

import androidx.work.ListenableWorker
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.pelredor.features.home.HomeUiState
import app.home.components.HomeViewModel
import com.quarera.services.analytics.tracker.Attribution
import com.quarera.services.attribution.adjust.AdjustAttributionInfo
import com.quarera.services.attribution.adjust.AdjustInstallReferReporterWorker
import app.attribution.reportAdjustInstallAttribution
import json.Logger
import kotlinx.coroutines.flow.update
import logging.Log
import app.domain.OrderDetailsDomainModel
import app.orders2.NotificationEvent
import app.orders2.OpenDialerForStore
import app.orders2.OpenDialerParams
import app.orders2.OpenMapParams
import app.orders2.OpenMapToStore
import app.orders2.OrdersSuccess
import app.orders2.OrdersViewModel
import progress.CartListLoading
import progress.ErrorFailure
import progress.Progress
import progress.Success
import app.actions.PagerViewModel
import post.PostRepository
import reporting.Logger2
import app.ui.support2.PostRequest

/**
 * Suspend block shared by several callers; [kind] selects which body runs.
 */
class TaskSuspendLambda(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : suspend () -> Any? {

    /**
     * Leaves target and argument null, which fits only the bodies that read extra alone: kind 3
     * and the fallback refresh branch.
     */
    constructor(extra: Any?, kind: Int) : this(null, null, extra, kind)

    /**
     * Fixes kind at 5 and puts the repository, request and block in target, argument and extra,
     * the slots runPostRequest casts.
     */
    constructor(
        repository: PostRepository,
        request: PostRequest,
        block: suspend (Any?) -> Any?
    ) : this(repository, request, block, 5)

    /**
     * There is no range check on kind, so 6, negatives and any other unlisted value fall through
     * to refreshOrderProgress.
     */
    override suspend fun invoke(): Any? {
        return when (kind) {
            0 -> dragSheetToTarget()
            1 -> dragPagerToTarget()
            2 -> openStoreFromOrder()
            3 -> (extra as AdjustInstallReferReporterWorker).reportAdjustInstallAttribution()
            4 -> dragSheetToValue()
            5 -> runPostRequest()
            else -> refreshOrderProgress()
        }
    }

    /**
     * Writes the new target first, so code that reads dragTarget while the block runs already sees
     * it; the block gets the state as receiver plus the value the helper supplies, and the result
     * is always Unit.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun dragSheetToTarget(): Any? {
        val state = target as AnchoredDragState
        val block = extra as suspend Any?.(Any?) -> Unit
        state.dragTarget.value = argument
        com.google.android.gms.internal.measurement.z3_2.g(
            { state.anchors() },
            { latest -> block(state, latest) }
        )
        return Unit
    }

    /**
     * Starts like kind 0, then snaps: if confirmValueChange accepts argument, the drag scope moves
     * to that anchor's offset at the last recorded velocity, and only after the move are
     * currentValueState and onSettled updated, so listeners see a value that matches the offset.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun dragPagerToTarget(): Any? {
        val state = target as PagerViewModel
        val block = extra as suspend Any?.(Any?) -> Unit
        state.dragTarget.value = argument
        androidx.compose.foundation.gestures.a_2.c(
            { state.anchors() },
            { latest -> block(state, latest) }
        )
        // Snap to the target only when the state accepts it.
        if (state.confirmValueChange(argument)) {
            val offset = state.anchors().positionOf(argument)
            state.dragScope.dragTo(offset, state.lastVelocity.floatValue)
            state.currentValueState.value = argument
            state.onSettled(argument)
        }
        return Unit
    }

    /**
     * Looks up order details by the id string in argument; a Success with non-null details yields
     * map parameters for OpenMapToStore or a phone number for OpenDialerForStore, other events
     * change nothing, loading states are ignored and a failure is only logged.
     */
    private suspend fun openStoreFromOrder(): Any? {
        val viewModel = target as OrdersViewModel
        val uiStateFlow = viewModel.uiStateFlow
        val notificationEvent = extra as NotificationEvent
        when (val outcome = viewModel.repository.downloadFile(argument as String)) {
            is Success<*> -> {
                val orderDetailsDomainModel = outcome.data as OrderDetailsDomainModel?
                if (orderDetailsDomainModel != null) {
                    val store = orderDetailsDomainModel.store
                    if (notificationEvent is OpenMapToStore) {
                        // update re-runs this lambda if another writer changed the flow in
                        // between, so the copy is built from the latest state.
                        uiStateFlow.update { ordersViewState ->
                            if (ordersViewState is OrdersSuccess) {
                                ordersViewState.copy(
                                    openMapParams = OpenMapParams(
                                        name = store.name,
                                        street = store.address.street,
                                        city = store.address.city,
                                        state = store.address.stateCode,
                                        zipCode = store.address.zipCode,
                                        latitude = store.location.latitude,
                                        longitude = store.location.longitude
                                    )
                                )
                            } else {
                                ordersViewState
                            }
                        }
                    } else if (notificationEvent is OpenDialerForStore) {
                        uiStateFlow.update { ordersViewState ->
                            if (ordersViewState is OrdersSuccess) {
                                ordersViewState.copy(
                                    openDialerParams = OpenDialerParams(phoneNumber = store.phoneNumber)
                                )
                            } else {
                                ordersViewState
                            }
                        }
                    }
                }
            }
            is Progress -> Unit
            is ErrorFailure<*> -> Logger2.logError(outcome.throwable.toString(), false)
            is CartListLoading -> Unit
        }
        return Unit
    }

    /**
     * Works like kind 0, except the target goes through updateTarget instead of a direct write to
     * dragTarget.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun dragSheetToValue(): Any? {
        val state = target as AnchoredDragState
        val block = extra as suspend Any?.(Any?) -> Unit
        state.updateTarget(argument)
        androidx.compose.material3.internal.a_2.a(
            { state.anchors() },
            { latest -> block(state, latest) }
        )
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runPostRequest(): Any? {
        val repository = target as PostRepository
        return repository.execute(argument as PostRequest, extra as suspend (Any?) -> Any?)
    }

    /**
     * Reads the cached feed and returns at once when none is cached, then loads fresh progress and
     * rebuilds ProductsFeed with every other section copied over unchanged.
     */
    private suspend fun refreshOrderProgress(): Any? {
        val viewModel = extra as HomeViewModel
        val detailsFeed = viewModel.uiState ?: return Unit
        val orderStatusTracking = viewModel.loadOrderProgress()
        // Only republish the feed when the order status actually changed.
        if (detailsFeed.orderProgress?.status !== orderStatusTracking?.status) {
            viewModel.uiStateFlow.value = HomeUiState.ProductsFeed(
                orderProgress = orderStatusTracking,
                welcomeSection = detailsFeed.welcomeSection,
                cardsSection = detailsFeed.cardsSection,
                postersSection = detailsFeed.postersSection,
                bestSellersSection = detailsFeed.bestSellersSection,
                couponSection = detailsFeed.couponSection,
                wallArtSection = detailsFeed.wallArtSection,
                giftsSection = detailsFeed.giftsSection
            )
            // Caches the published feed so the next refresh compares against the progress just
            // shown.
            viewModel.uiState = viewModel.uiStateFlow.value as HomeUiState.ProductsFeed
        }
        return Unit
    }
}
