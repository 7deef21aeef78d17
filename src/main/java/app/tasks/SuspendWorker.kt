/*
 * Packs many unrelated suspend bodies behind one function object: a SuspendWorker holds a case
 * number and two captured values, and invoke casts those values and the incoming receiver to the
 * types that case expects before running it. The cases cover tracker listener registration over a
 * producer channel, mapping a repository result into item list state, catalog analytics and
 * attribution events, database connection work, a product fetch with cached JSON, handler tasks,
 * image requests, text input and cursor blinking, session startup and foreground handling, and
 * forwarding queries, UI events and screen state. Cases share no state; each reads only its own
 * arguments and receiver. A wrong case number or argument type fails with ClassCastException at
 * the first cast, not at construction.
 */
package app.tasks

import android.util.Log
import androidx.compose.runtime.withFrameMillis
import androidx.lifecycle.LifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.ui.catalog.CatalogFragment
import com.squareup.moshi.Moshi
import database.Database
import database.toOutcome
import events.EventDispatcher
import handlers.HandlerTask
import imaging.ImageRequestExecutor
import input.runInputSession
import items.ItemsEmpty
import items.ItemsError
import items.ItemsLoaded
import items.ItemsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import listeners.AppLifecycleListener
import logging.DebugLogger
import logs.AppLog
import node.InputNode
import outcome.OutcomeError
import outcome.OutcomeIdle
import outcome.OutcomeLoading
import outcome.OutcomeSuccess
import products.ProductsSource
import query.QueryViewModel
import remote.ApiSuccess
import requests.ImageRequestSpec
import responses.ItemsResponse
import screens.ScreenStateHost
import sessions.NotificationType
import app.process.SessionData
import sessions.SessionEventPublisher
import sessions.SessionRepository
import sessions.SessionsInitializer
import subscribers.SubscriberRegistry
import text.CursorBlinkState
import text.TextInputHandler
import text.TextInputSource
import text.TextInputState
import trackers.TRACKER_LOG_TAG
import app.designer.layers.UiEvent

/**
 * Runs one of several coroutine bodies, selected by [caseIndex], with its captured arguments.
 */
class SuspendWorker(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : suspend (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        // Any caseIndex outside 0 to 13, negatives included, falls to the else branch. Cases 3, 6
        // and 9 return their last call's result, case 8 only ends by throwing, and the rest return
        // Unit.
        return when (caseIndex) {
            0 -> {
                // Only cases 0, 4 and 5 use receiver; here it must be the producer scope the
                // listener sends states into.
                val scope = receiver as ProducerScope<Any?>
                val controller = secondArg as TrackerController
                val listener = TrackerFlowListener(controller, scope)
                val tracker = controller.tracker
                // Registers the listener; the first one reads the initial state and starts tracking.
                synchronized(tracker.lock) {
                    // Holding tracker.lock keeps the add, the size check and startTracking atomic
                    // against concurrent registrations; if add reports no change, nothing else
                    // happens.
                    if (tracker.listeners.add(listener)) {
                        // Only the listener that takes the count from 0 to 1 reads the state and
                        // starts tracking; later listeners reuse currentState.
                        if (tracker.listeners.size == 1) {
                            tracker.currentState = tracker.readState()
                            DebugLogger.get().debug(
                                TRACKER_LOG_TAG,
                                tracker.javaClass.simpleName + ": initial state = " + tracker.currentState
                            )
                            tracker.startTracking()
                        }
                        // Each newly added listener gets the current state at once, so a new
                        // collector sees a value before the next change.
                        listener.onStateChanged(tracker.currentState)
                    }
                }
                // Suspends until the channel closes, for example when the collector is cancelled,
                // then unregisters the listener.
                scope.awaitClose { controller.tracker.removeListener(listener) }
                Unit
            }
            1 -> {
                val viewModel = secondArg as ItemsViewModel
                val state = viewModel.state
                // Success with a non-empty item list gives ItemsLoaded, with an empty list
                // ItemsEmpty, and with null data ItemsError; an error also gives ItemsError, while
                // Loading and Idle leave state as it was.
                when (val result = viewModel.repository.load(viewModel.primaryId, viewModel.secondaryId)) {
                    is OutcomeSuccess<*> -> {
                        val response = result.data as ItemsResponse?
                        if (response != null) {
                            if (response.items.isEmpty()) {
                                state.update { ItemsEmpty }
                            } else {
                                state.update { ItemsLoaded(response) }
                            }
                        } else {
                            state.update { ItemsError }
                        }
                    }
                    is OutcomeError -> state.update { ItemsError }
                    is OutcomeLoading, is OutcomeIdle -> Unit
                }
                Unit
            }
            2 -> {
                var productType = "none"
                val fragment = firstArg as CatalogFragment
                // A null product id skips both the product view and the attribution event.
                val productId = fragment.homeViewModel.resolveProductId(secondArg as String)
                if (productId != null) {
                    // Matching ignores case: an id of "adhesive_poster" gives "adhesive", and any
                    // id other than the two poster ids gives "none".
                    val posterType = if (productId.equals("POSTER", true)) {
                        "normal"
                    } else if (productId.equals("ADHESIVE_POSTER", true)) {
                        "adhesive"
                    } else {
                        "none"
                    }
                    fragment.analytics.trackProductView("CatalogDetail", productId, posterType)
                    val reporter = fragment.attributionReporter
                    // params always carries product_id and product_type; productType follows the
                    // same mapping as posterType and stays "none" when neither id matches.
                    val params = mutableMapOf("product_id" to productId)
                    if (productId.equals("POSTER", true)) {
                        productType = "normal"
                    } else if (productId.equals("ADHESIVE_POSTER", true)) {
                        productType = "adhesive"
                    }
                    params["product_type"] = productType
                    // The event is sent only when the stored attributedViaAdjust flag reads true;
                    // each entry in params is attached as a partner parameter.
                    if ((reporter.storage.get("attributedViaAdjust", false, Boolean::class) as Boolean?) == true) {
                        val event = AdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
                        for ((key, value) in params) {
                            event.addPartnerParameter(key, value)
                        }
                        Adjust.getDefaultInstance().trackEvent(event)
                    }
                }
                Unit
            }
            3 -> {
                val database = firstArg as Database
                // The captured function runs with the connection useConnection supplies, and its
                // result becomes this case's return value.
                val function = secondArg as (Any?) -> Any?
                database.useConnection(false) { connection -> function(connection) }
            }
            4 -> {
                val source = secondArg as ProductsSource
                val collector = receiver as FlowCollector<Any?>
                // The outcome is emitted whether or not the fetch succeeded; only a success also
                // writes the products to storage as JSON under products_key.
                val result = source.api.fetchProducts()
                if (result is ApiSuccess<*>) {
                    // Any failure while caching, including null data rejected by requireNotNull,
                    // is logged and swallowed, so the emit below still runs.
                    try {
                        val storage = source.storage
                        val products = requireNotNull(result.data)
                        val adapter = Moshi.Builder().build().adapter(ProductsDomainModel::class.java)
                        var json: String? = null
                        try {
                            json = adapter.toJson(products as ProductsDomainModel)
                        } catch (e: Throwable) {
                        }
                        storage.put("products_key", json ?: "", String::class)
                    } catch (e: Throwable) {
                        AppLog.log("safeExecute: ", e.message, true)
                    }
                }
                collector.emit(toOutcome(result))
                Unit
            }
            5 -> {
                val tasks = secondArg as List<HandlerTask>
                val collector = receiver as FlowCollector<Any?>
                // start is handed to each task's own handler through post rather than called on
                // this coroutine; the list is emitted once every post call has returned.
                for (task in tasks) {
                    task.handler.post { task.start() }
                }
                collector.emit(tasks)
                Unit
            }
            // Returns the result of execute directly.
            6 -> {
                (firstArg as ImageRequestExecutor).execute(secondArg as ImageRequestSpec, 1)
            }
            7 -> {
                // Suspends until the next frame before reading events, so collection starts only
                // after a frame has been produced.
                withFrameMillis { }
                val events = (firstArg as TextInputSource).events()
                // A null event stream ends the case without collecting; otherwise collection
                // suspends until the stream completes or is cancelled.
                if (events != null) {
                    val handler = secondArg as TextInputHandler
                    events.collect { handler.handle(it) }
                }
                Unit
            }
            8 -> {
                // The previous blink job, if any, is cancelled and awaited first so two loops
                // never write alpha at the same time.
                val cursor = secondArg as CursorBlinkState
                (firstArg as Job?)?.cancelAndJoin()
                try {
                    cursor.alpha = 1f
                    // With animate off the cursor stays visible at alpha 1 until the coroutine is
                    // cancelled.
                    if (!cursor.animate) {
                        awaitCancellation()
                    }
                    // Blink: hide and show the cursor every 500 ms.
                    while (true) {
                        delay(500L)
                        cursor.alpha = 0f
                        delay(500L)
                        cursor.alpha = 1f
                    }
                } finally {
                    // Runs on cancellation, the only way this case ends, so a stopped cursor is
                    // left hidden.
                    cursor.alpha = 0f
                }
            }
            9 -> {
                runInputSession(firstArg as TextInputState, secondArg as InputNode)
            }
            10 -> {
                val sessions = firstArg as SessionsInitializer
                val settings = sessions.settings
                val subscribers = SubscriberRegistry.registeredSubscribers()
                // Lifecycle listening is skipped unless at least one registered subscriber has
                // collection enabled; an empty registry also skips it.
                if (subscribers.values.none { it.collection.isEnabled() }) {
                    Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
                } else {
                    settings.updateSettings()
                    // Local overrides win over remote settings, and unset on both sides means
                    // enabled: local null with remote false gives false, both null gives true.
                    val enabled = settings.localOverrides.sessionEnabled()
                        ?: settings.remote.sessionEnabled()
                        ?: true
                    if (!enabled) {
                        Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                    } else {
                        val app = sessions.app
                        val listener = AppLifecycleListener()
                        app.checkNotDeleted()
                        app.lifecycleListeners.add(listener)
                    }
                }
                Unit
            }
            11 -> {
                val sessionData = secondArg as SessionData
                val repository = firstArg as SessionRepository
                try {
                    // The normal path updates stored session data through onAppForeground; the
                    // block below runs only when that update throws.
                    repository.dataStore.updateData { current -> repository.onAppForeground(current) }
                } catch (e: Exception) {
                    Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + e.message)
                    // Fallback path: if a new session is due, it is generated from the old
                    // details, kept in localSessionData, logged and announced with FALLBACK so
                    // subscribers still learn the new id.
                    if (repository.shouldStartNewSession(sessionData)) {
                        val details = repository.generator.generateNewSession(sessionData.details)
                        repository.localSessionData = sessionData.copy(details, null)
                        val publisher = repository.publisher as SessionEventPublisher
                        // Logging runs in a new scope on the publisher's context, so it is neither
                        // awaited nor cancelled together with this coroutine.
                        CoroutineScope(publisher.context).launch { publisher.logSession(details) }
                        repository.notifySubscribers(details.sessionId, NotificationType.FALLBACK)
                    }
                }
                Unit
            }
            // Cases 12 and 13 forward the captured value and return Unit; emit and send may
            // suspend until the receiving side takes it.
            12 -> {
                (firstArg as QueryViewModel).queries.emit(secondArg as String)
                Unit
            }
            13 -> {
                (firstArg as EventDispatcher).channel.send(secondArg as UiEvent)
                Unit
            }
            else -> {
                // Renders each value host.observe produces for the given owner; this suspends
                // until that flow completes or the coroutine is cancelled.
                val host = firstArg as ScreenStateHost
                host.observe(secondArg as LifecycleOwner).collect { host.render(it) }
                Unit
            }
        }
    }
}
