/*
 * Packs several unrelated suspending jobs into one function object whose constructors pick a
 * `caseId` and store their arguments in the generic slots `captured`, `first` to `fourth`, `value`
 * and `label`. `invoke` branches on `caseId` and casts those slots back to the types that branch
 * expects. The branches cover the following jobs: running work tied to a lifecycle, wiring a
 * gesture, adding an item to the cart, mapping a fetch response, relaying channel items, running a
 * block under a mutator mutex, and awaiting a batch of jobs. Case 4 mutates the holder objects
 * passed in, so the caller sees the updated values afterwards.
 */
package app.dispatch2

import analytics.CartAnalytics
import android.view.View
import androidx.compose.animation.core.MutationInterruptedException
import androidx.lifecycle.LifecycleOwner
import cart.CartManager
import com.quarera.core.model.product.ProductDomainModel
import design.Design
import design.DesignPage
import design.PhotoElement
import jobcontrol.JobExecutionController
import execution.JobExecutionTask
import imaging.ImageRequestFactory
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import jobs.JobBatch
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import logging.Logger
import pricing.Pricing
import storage.SavedValueStore

/**
 * Suspending block that runs one of several jobs, selected by [caseId],
 * on the values captured at construction.
 */
class CartSyncLambda private constructor(
    val caseId: Int,
    @JvmField var captured: Any?,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    // case 3: the design pages
    @JvmField var value: Any?,
    // case 3: the quantity being added
    @JvmField var label: Int
) : suspend (Any?) -> Any? {

    /**
     * Sets `caseId` 1: lifecycle goes in `first`, the target state in `second`, the scope in
     * `third` and the block in `fourth`, while `captured` and `value` stay null.
     */
    constructor(
        lifecycle: androidx.lifecycle.w_2,
        state: androidx.lifecycle.v_2,
        scope: CoroutineScope,
        block: Function2<*, *, *>
    ) : this(1, null, lifecycle, state, scope, block, null, 0)

    /**
     * Sets `caseId` 7, which has no branch of its own and so runs the else branch. The batch is
     * read from `third` and the controller from `fourth`.
     */
    constructor(batch: JobBatch, controller: JobExecutionController) :
        this(7, null, null, null, batch, controller, null, 0)

    /**
     * Suits branches that read `captured`, such as 0 and 2. `value` is left null, which case 3
     * could not iterate, so case 3 needs the dedicated constructor.
     */
    constructor(captured: Any?, first: Any?, second: Any?, third: Any?, fourth: Any?, caseId: Int) :
        this(caseId, captured, first, second, third, fourth, null, 0)

    /**
     * Leaves `captured` null, matching branches that never read it, such as 1, 4, 5 and 6.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, caseId: Int) :
        this(caseId, null, first, second, third, fourth, null, 0)

    /**
     * Argument order differs from slot order: manager goes to `captured`, productId to `first`,
     * model to `second`, design to `third`, referenceDesign to `fourth`, pages to `value` and
     * quantity to `label`. Case 3 relies on exactly this mapping.
     */
    constructor(
        pages: List<*>,
        manager: CartManager,
        productId: String,
        model: ProductDomainModel,
        quantity: Int,
        design: Design,
        referenceDesign: Design
    ) : this(3, manager, productId, model, design, referenceDesign, pages, quantity)

    /**
     * Sets `caseId` 6, with the mutator mutex in `third` and the block in `fourth`.
     */
    constructor(mutatorMutex: y.n0_2, block: Function1<*, *>) :
        this(6, null, null, null, mutatorMutex, block, null, 0)

    /**
     * A constructor paired with the wrong `caseId` surfaces here as a ClassCastException. Most
     * branches return Unit, case 4 returns a built value or null, and case 6 returns whatever its
     * block returns.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        // Any `caseId` outside 0–6, including the 7 from the batch constructor, falls to the else
        // branch.
        return when (caseId) {
            0 -> {
                val scope = receiver as CoroutineScope
                val observer = third as a3.x3_2
                val owner = second as LifecycleOwner
                var scaleJob: Job? = null
                try {
                    // When this is null no scale job is launched, and only the finally cleanup
                    // runs.
                    val scaleState = (captured as kotlin.jvm.internal.b0_2).a as a3.u2_2?
                    scaleJob = if (scaleState != null) {
                        val scaleFlow = a3.z3_2.a((fourth as View).context.applicationContext)
                        scaleState.a.i((scaleFlow.value as Number).toFloat())
                        scope.launch(block = a0.b_2(scaleFlow, scaleState, null, 5) as suspend CoroutineScope.() -> Unit)
                    } else {
                        null
                    }
                    val runner = first as n1.z1_2
                    val body = n1.y1_2(runner, null)
                    val frameClock = n1.b_2.u(coroutineContext)
                    kx.c0_2.M(b6.x_2(runner, body, frameClock, null), runner.a)
                } finally {
                    // Runs whether the body finishes, throws or is cancelled. `scaleJob` is null
                    // when there was no scale state, so the safe call skips it.
                    scaleJob?.cancel(null)
                    owner.lifecycle.b(observer)
                }
                Unit
            }
            // Returns at once for a DESTROYED lifecycle. Otherwise it registers an observer,
            // suspends until that observer resumes the continuation, then cancels any stored job
            // and unregisters the observer.
            1 -> {
                val lifecycle = first as androidx.lifecycle.w_2
                if ((lifecycle as androidx.lifecycle.g0_2).d == androidx.lifecycle.v_2.DESTROYED) {
                    return Unit
                }
                // Created outside the suspension so the finally block can reach the job and
                // observer made inside the callback, including after cancellation.
                val jobRef = kotlin.jvm.internal.b0_2()
                val observerRef = kotlin.jvm.internal.b0_2()
                try {
                    val state = second as androidx.lifecycle.v_2
                    val scope = third as CoroutineScope
                    val block = fourth as Function2<*, *, *>
                    // suspends until the observer resumes the continuation
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val startEvent = androidx.lifecycle.s_2.c(state)
                        val stopEvent = androidx.lifecycle.s_2.a(state)
                        val mutex = Mutex()
                        val observer = androidx.lifecycle.a1_2(
                            startEvent, jobRef, scope, stopEvent, continuation, mutex, block
                        )
                        // Recorded before registration so the finally block can remove the
                        // observer even if the suspension is cancelled straight after.
                        observerRef.a = observer
                        lifecycle.a(observer)
                    }
                } finally {
                    (jobRef.a as Job?)?.cancel(null)
                    // Stays null if the callback never ran, and then there is nothing to
                    // unregister.
                    val observer = observerRef.a as androidx.lifecycle.d0_2?
                    if (observer != null) {
                        lifecycle.b(observer)
                    }
                }
                Unit
            }
            // Wraps `target` with `c0.s1_2`, passes it with the scope, `first` and the three
            // functions to `c0.x2_2`, and hands the result to `c0.b3.c` with `target`.
            2 -> {
                val scope = receiver as CoroutineScope
                val target = captured as t2.t_2
                val pressScope = c0.s1_2(target)
                val gesture = c0.x2_2(
                    scope,
                    first as qu.n,
                    second as Function1<*, *>,
                    third as Function1<*, *>,
                    fourth as Function1<*, *>,
                    pressScope,
                    null
                )
                c0.b3.c(target, gesture)
                Unit
            }
            3 -> {
                val design = third as Design
                val model = second as ProductDomainModel
                val manager = captured as CartManager
                // Gathers elements from every page so photos on any page are preloaded.
                val elements = ArrayList<Any?>()
                for (page in value as List<DesignPage>) {
                    elements.addAll(page.elements)
                }
                val photos = elements.filterIsInstance<PhotoElement>()
                val referenceDesign = fourth as Design
                // Pixel size is product size × reference scale × frame ratio, truncated. For
                // example, width 10, scale 30 and ratio 0.5 give 150. Photos without a URL are
                // dropped, so `requests` may be empty.
                val requests = photos.mapNotNull { photo ->
                    val size = model.dimensions.size
                    val scale = referenceDesign.scale
                    val frame = photo.frame
                    val width = (size.width * scale * frame.widthRatio).toInt()
                    val height = (size.height * scale * frame.heightRatio).toInt()
                    // An empty URL is handled the same as a missing one.
                    val url = photo.image.url?.takeIf { it.length > 0 }
                    if (url != null) {
                        ImageRequestFactory.create(
                            manager.imageProvider, model, url, width, height, "cartItem", design.options, 32
                        )
                    } else {
                        null
                    }
                }
                manager.preloadImages(*requests.toTypedArray())
                val productId = first as String
                // The price covers the new total, not just the added amount: adding 2 with 3
                // already in the cart prices quantity 5.
                val inCart = manager.getCartQuantity(productId, null)
                val price = Pricing.priceFor(model, label + inCart)
                CartManager.updateDesign(manager, design)
                val tracker = manager.tracker as CartAnalytics
                // Receives the price of the combined quantity but only `label` as the count.
                tracker.logItemAdded(manager.origin, productId, model.details.name, price, label)
                // Throws IllegalArgumentException when no order id is saved. By then the design
                // update and logItemAdded have already run, so only logOrderItems is skipped.
                val orderId = requireNotNull(
                    (manager.valueStore as SavedValueStore).read("orderId", null, String::class)
                ) as String
                tracker.logOrderItems(orderId, productId, label, mapOf(model.id to label))
                Unit
            }
            4 -> {
                val cacheRef = third as kotlin.jvm.internal.b0_2
                val snapshotRef = first as kotlin.jvm.internal.b0_2
                val fetcher = second as h8.p_2
                val url = fetcher.a
                val response = receiver as h8.t_2
                // Writes the new snapshot back through `first`, so the caller sees it. A non-null
                // result takes the early-return path.
                snapshotRef.a = h8.p_2.c(fetcher, snapshotRef.a as b8.g_2?, cacheRef.a as h8.t_2?, response)
                if (snapshotRef.a != null) {
                    cacheRef.a = fetcher.i(snapshotRef.a as b8.g_2)
                    val source = fetcher.h(snapshotRef.a!! as b8.g_2)
                    val contentType = (cacheRef.a as h8.t_2?)?.d?.a()
                    return c8.i_2(source, h8.p_2.f(url, contentType), a8.h_2.NETWORK)
                }
                // A missing body throws rather than yielding null.
                val body = response.e ?: throw IllegalStateException("body == null")
                val buffer = oe.a_2.J(body) as sy.h_2
                // Only a positive `b` produces a result; otherwise this branch returns null.
                if (buffer.b > 0L) {
                    c8.i_2(a8.r(buffer, fetcher.e(), null), h8.p_2.f(url, response.d.a()), a8.h_2.NETWORK)
                } else {
                    null
                }
            }
            // Loops until the channel is closed, launching a separate child for each item, so
            // those children may overlap.
            5 -> {
                val scope = receiver as CoroutineScope
                val channel = first as Channel<Any?>
                for (item in channel) {
                    // skip to the most recent value if more are already queued
                    val latest = channel.tryReceive().getOrNull() ?: item
                    scope.launch(
                        block = a1.s_2(latest, second as y.c_2, third as n1.c1, fourth as n1.c1, null, 19)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            6 -> {
                val scope = receiver as CoroutineScope
                val mutatorMutex = third as y.n0_2
                // The `!!` throws when the receiving scope has no Job.
                val mutator = y.m0_2(scope.coroutineContext[Job]!!)
                val holder = mutatorMutex.a
                // Retries whenever `holder` changed between reading `previous` and the
                // compareAndSet, so exactly one mutator is installed per call.
                loop@ while (true) {
                    val previous = holder.get() as y.m0_2?
                    if (previous != null) {
                        // both sides use the default priority
                        val priority = y.l0_2.Default
                        if (priority < priority) {
                            throw CancellationException("Current mutation had a higher priority")
                        }
                    }
                    do {
                        if (holder.compareAndSet(previous, mutator)) {
                            if (previous != null) {
                                // The displaced mutation is cancelled only after the swap. It may
                                // still hold the lock, in which case this caller waits at `lock()`
                                // until it releases.
                                previous.a.cancel(MutationInterruptedException())
                            }
                            break@loop
                        }
                    } while (holder.get() === previous)
                }
                val lock = mutatorMutex.b
                // Taken after claiming the slot, so a newer caller interrupts the running block
                // instead of queueing behind it, and still only one block runs at a time.
                lock.lock()
                try {
                    try {
                        (fourth as suspend () -> Any?).invoke()
                    } finally {
                        // release the slot only if no newer mutator took it
                        while (!holder.compareAndSet(mutator, null) && holder.get() === mutator) {
                        }
                    }
                } finally {
                    // Freed in an outer finally after the slot is cleared, whether the block
                    // returned, threw or was cancelled.
                    lock.unlock(null)
                }
            }
            else -> {
                // Each `async` is keyed by entry id, so a repeated id replaces the earlier
                // Deferred in the map. That earlier task still runs in `scope` but is not awaited
                // here.
                val scope = receiver as CoroutineScope
                val controller = fourth as JobExecutionController
                val tasks = ConcurrentHashMap<String, Deferred<Any?>>()
                val batch = third as JobBatch
                // Every task starts before any is awaited, so they run concurrently.
                for (entry in batch.entries) {
                    val id = entry.id
                    val required = entry.required
                    val imageSpec = entry.imageSpec
                    val payload = entry.payload
                    val options = entry.options
                    tasks[id] = scope.async(
                        block = JobExecutionTask(controller, batch, entry, payload, options, id, imageSpec, required, null)
                            as suspend CoroutineScope.() -> Any?
                    )
                }
                // If a task fails, its error is only logged and processResults receives the
                // results of the tasks that completed.
                val currentJobs = ArrayList<Any?>()
                // Iterates in map order, not batch order, so `currentJobs` may not follow
                // `batch.entries`.
                for (task in tasks.values) {
                    val outcome = runCatching { task.await() }
                    val error = outcome.exceptionOrNull()
                    if (error != null) {
                        // `runCatching` also catches cancellation. `ensureActive` rethrows when
                        // this coroutine itself is cancelled, so only failures of individual tasks
                        // are logged and skipped.
                        coroutineContext.ensureActive()
                        Logger.log("JobExecutionController: currentJobs error: ", error.message, true)
                    } else {
                        // A task that returned null adds a null entry.
                        currentJobs.add(outcome.getOrNull())
                    }
                }
                // Runs once, after every task has either completed or failed.
                JobExecutionController.processResults(controller, currentJobs)
                Unit
            }
        }
    }
}
