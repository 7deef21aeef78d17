/*
 * Packs ten blocks into one two-argument suspend lambda; the constructor used fixes caseIndex and
 * fills generic fields whose meaning changes per case. invoke hands its argument to create, which
 * rebuilds a fresh copy from those fields with the argument in the slot that case reads, and then
 * starts the copy. Except in case 6, invokeSuspend sets label to 1 and starts the chosen body with
 * the lambda as completion, so the body's outcome returns through the same method. The bodies
 * cover priority-guarded mutations, animation scales, image decoding and caching, uploads, editor
 * analytics, a map composition and snapshot-driven re-emission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dispatch

import analytics.EditorAnalytics
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.SizeDomainModel
import com.quarera.services.order.OrderUploadService
import components.QueuedMutation
import components.QueuedMutex
import composables.MapContentLambda
import composition.CompositionImpl
import composition.CompositionParent
import design.DesignPage
import design.EditorDesign
import design.PhotoElement
import editor.ProductEditorViewModel
import engine.ExecuteResult
import engine.ImageEngine
import engine.InterceptorChain
import fetch.SourceFetchResult
import imageloader.ComponentRegistry
import imageloader.EventListener
import imageloader.RealImageLoader
import imagerequests.ImageRequestFactory
import imagerequests.PreloadRequest
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import mapcompose.MapApplier
import mapcompose.MapClickListeners
import mapcompose.MapContentState
import mapcompose.MapReadyCallback
import mapdelegate.MapViewDelegate
import maps.MapHandle
import maps.MapViewHandle
import memory.CacheKey
import motion.AnimationScaleObserver
import observers.ApplyObserverHandle
import orderstate.OrderStateHolder
import paymentcollect.UploadStateCollector
import pdfflows.MappedFlow
import pdfmapping.UploadPdfQuery
import pdfrepository.PdfRepositoryImpl
import pdfsource.PdfLocalSource
import pdfupload.UploadCombiner
import pdfupload.UploadFlow
import pdfupload.UploadProgress
import pricing.ProductPricing
import request.ImageRequest
import request.RequestOptions
import request.SuccessResult
import roomflows.RoomFlows
import runtimelambda.ComposableLambdaHolder
import sets.ReadObjectSet
import snapshotobservers.ChannelApplyObserver
import snapshots.SnapshotGlobals
import snapshots.StateSnapshot
import state.SavedStateStoreImpl
import system.ComponentCallbacksHandler
import util.Maps
import widgets.PendingMutation
import widgets.PendingMutex

/**
 * Several suspending blocks sharing one class; [caseIndex] selects which one runs.
 */
class SuspendingFlowLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction: 0, 2 and 8 run the three mutex-guarded mutations, 1 the
     * animation-scale stream, 3 and 4 the image decode and execute paths, 5 upload collection, 6
     * editor tracking, 7 the map composition, and 9 or any other value falls to the snapshot body
     * in both create and invokeSuspend.
     */
    val caseIndex: Int
    /**
     * stateD, stateC, stateA, stateB, secondArg and firstArg are untyped slots; each case casts
     * them back to the types its own constructor stored in them.
     */
    var stateD: Any? = null
    var stateC: Any? = null
    /**
     * Usually the action, listener, producer or other trailing value of a case; for case 6 it
     * holds the image format string and for case 4 the optional interceptor chain.
     */
    val block: Any?
    var secondArg: Any? = null
    var stateA: Any? = null
    var stateB: Any? = null
    /**
     * For cases 1 and 5 this receives the invocation argument in create; for 3 and 4 it carries
     * the mapped request data and for 6 the view model.
     */
    var firstArg: Any? = null
    /**
     * State of the suspend machine: 0 before the body starts and 1 once it has been started; case
     * 6 reuses it to hold the quantity and never consults it as state.
     */
    var label: Int = 0

    /**
     * Case 0; stateA stays null here and only the copy made by create receives the coroutine scope
     * there.
     */
    constructor(
        priority: MutationPriority,
        mutex: PriorityMutex,
        block: suspend () -> Any?,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        caseIndex = 0
        stateD = priority
        stateC = mutex
        this.block = block
    }

    /**
     * Case 2, same layout as case 0 but with a QueuedMutex.
     */
    constructor(
        priority: MutationPriority,
        mutex: QueuedMutex,
        block: suspend () -> Any?,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        caseIndex = 2
        stateD = priority
        stateC = mutex
        this.block = block
    }

    /**
     * Case 8, same layout as case 0 but with a PendingMutex.
     */
    constructor(
        priority: MutationPriority,
        mutex: PendingMutex,
        block: suspend () -> Any?,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        caseIndex = 8
        stateD = priority
        stateC = mutex
        this.block = block
    }

    /**
     * Case 3; the three refs are kept as refs and dereferenced only when the body runs, so
     * whatever they hold at that moment is used.
     */
    constructor(
        engine: ImageEngine,
        fetchResult: Ref.ObjectRef<*>,
        components: Ref.ObjectRef<*>,
        request: ImageRequest,
        mappedData: Any?,
        options: Ref.ObjectRef<*>,
        eventListener: EventListener,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        caseIndex = 3
        secondArg = engine
        stateA = fetchResult
        stateB = components
        stateC = request
        firstArg = mappedData
        stateD = options
        block = eventListener
    }

    /**
     * Case 4; a null cacheKey disables the memory-cache write and a null chain makes the
     * placeholder flag false.
     */
    constructor(
        engine: ImageEngine,
        request: ImageRequest,
        mappedData: Any?,
        options: RequestOptions,
        eventListener: EventListener,
        cacheKey: CacheKey?,
        chain: InterceptorChain?,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        caseIndex = 4
        secondArg = engine
        stateA = request
        firstArg = mappedData
        stateB = options
        stateC = eventListener
        stateD = cacheKey
        block = chain
    }

    /**
     * Generic layout used by cases 1, 5 and 7, whose caller supplies caseIndex; create fills
     * firstArg with the argument for 1 and 5 afterwards.
     */
    constructor(
        stateA: Any?,
        stateB: Any?,
        stateC: Any?,
        stateD: Any?,
        block: Any?,
        completion: Continuation<*>?,
        caseIndex: Int,
    ) : super(2, completion as Continuation<Any?>?) {
        this.caseIndex = caseIndex
        this.stateA = stateA
        this.stateB = stateB
        this.stateC = stateC
        this.stateD = stateD
        this.block = block
    }

    /**
     * Case 6; quantity is parked in label, which works only because invokeSuspend handles this
     * case before reading label.
     */
    constructor(
        pages: List<*>,
        viewModel: ProductEditorViewModel,
        itemKey: String,
        model: ProductDomainModel,
        quantity: Int,
        design: EditorDesign,
        scaleDesign: EditorDesign,
        format: String,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        caseIndex = 6
        secondArg = pages
        firstArg = viewModel
        stateA = itemKey
        stateB = model
        label = quantity
        stateC = design
        stateD = scaleDesign
        block = format
    }

    /**
     * Case 9; the producer is rerun whenever state it read changes, and create places the flow
     * collector in stateA.
     */
    constructor(
        producer: () -> Any?,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        caseIndex = 9
        block = producer
    }

    /**
     * Copies every captured value into a new instance so each invocation has its own label
     * starting at 0, then stores value where the body expects it: stateA for 0, 2, 8 and 9,
     * firstArg for 1 and 5, and nowhere for 3, 4, 6 and 7, whose bodies take no argument.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val created = when (caseIndex) {
            0 -> SuspendingFlowLambda(
                stateD as MutationPriority,
                stateC as PriorityMutex,
                block as suspend () -> Any?,
                completion
            ).also { it.stateA = value }
            1 -> SuspendingFlowLambda(
                stateA as ContentResolver,
                stateB as Uri,
                stateC as AnimationScaleObserver,
                stateD as ReceiveChannel<Any?>,
                block as Context,
                completion,
                1
            ).also { it.firstArg = value }
            2 -> SuspendingFlowLambda(
                stateD as MutationPriority,
                stateC as QueuedMutex,
                block as suspend () -> Any?,
                completion
            ).also { it.stateA = value }
            // The value is ignored for both image cases; their inputs are all captured.
            3 -> SuspendingFlowLambda(
                secondArg as ImageEngine,
                stateA as Ref.ObjectRef<*>,
                stateB as Ref.ObjectRef<*>,
                stateC as ImageRequest,
                firstArg,
                stateD as Ref.ObjectRef<*>,
                block as EventListener,
                completion
            )
            4 -> SuspendingFlowLambda(
                secondArg as ImageEngine,
                stateA as ImageRequest,
                firstArg,
                stateB as RequestOptions,
                stateC as EventListener,
                stateD as CacheKey?,
                block as InterceptorChain?,
                completion
            )
            5 -> SuspendingFlowLambda(
                stateA as UploadProgress,
                stateB as com.stripe.android.paymentsheet.navigation.b_2,
                stateC as OrderUploadService,
                stateD as List<*>,
                block as com.stripe.android.shoppay.d_2,
                completion,
                5
            ).also { it.firstArg = value }
            // The constructor copies the quantity from label, so the copy carries the same
            // quantity rather than 0.
            6 -> SuspendingFlowLambda(
                secondArg as List<*>,
                firstArg as ProductEditorViewModel,
                stateA as String,
                stateB as ProductDomainModel,
                label,
                stateC as EditorDesign,
                stateD as EditorDesign,
                block as String,
                completion
            )
            7 -> SuspendingFlowLambda(
                stateA as MapViewHandle,
                stateB as MapClickListeners,
                stateC as CompositionParent,
                stateD as MapContentState,
                block as Function2<*, *, *>,
                completion,
                7
            )
            8 -> SuspendingFlowLambda(
                stateD as MutationPriority,
                stateC as PendingMutex,
                block as suspend () -> Any?,
                completion
            ).also { it.stateA = value }
            else -> SuspendingFlowLambda(block as () -> Any?, completion).also { it.stateA = value }
        }
        return created as Continuation<Unit>
    }

    /**
     * p2 must be the completion continuation. Case 6 runs to the end synchronously and returns
     * Unit; cases 7 and 9 have bodies that never return normally, so COROUTINE_SUSPENDED is
     * returned after the start; the rest pass on either the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val created = create(p1, p2 as Continuation<*>) as SuspendingFlowLambda
        return when (caseIndex) {
            6 -> {
                created.invokeSuspend(Result.success<Any?>(Unit))
                Unit
            }
            7 -> {
                created.invokeSuspend(Result.success<Any?>(Unit))
                COROUTINE_SUSPENDED
            }
            0, 1, 2, 3, 4, 5, 8 -> created.invokeSuspend(Result.success<Any?>(Unit))
            else -> {
                created.invokeSuspend(Result.success<Any?>(Unit))
                COROUTINE_SUSPENDED
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Case 6 has no suspension point, so the incoming result is only checked for a failure to
        // rethrow.
        if (caseIndex == 6) {
            result.getOrThrow()
            return trackDesignedProduct()
        }
        // Label 0 means first entry, so only a failure in the incoming result is rethrown before
        // the body starts.
        when (label) {
            0 -> result.getOrThrow()
            // The started body has finished and resumed this lambda with its outcome.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Set before starting the body so that when the body later resumes this lambda, the call
        // takes the label 1 branch and returns the outcome instead of starting the body again.
        label = 1
        // Each body reads its inputs from the fields; case 6 never reaches this point.
        val body: suspend () -> Any? = when (caseIndex) {
            0 -> suspend { mutateWithPriorityMutex(stateA as CoroutineScope) }
            1 -> suspend { emitAnimationScales(firstArg as FlowCollector<Any?>) }
            2 -> suspend { mutateWithQueuedMutex(stateA as CoroutineScope) }
            3 -> suspend { decodeFetchResult() }
            4 -> suspend { executeAndCache() }
            5 -> suspend { collectUploads(firstArg as CoroutineScope) }
            7 -> suspend { composeMap() }
            8 -> suspend { mutateWithPendingMutex(stateA as CoroutineScope) }
            else -> suspend { emitSnapshotValues(stateA as FlowCollector<Any?>) }
        }
        // Runs the body on the current thread with this lambda as its completion: if it finishes
        // without suspending, its value is returned directly, otherwise COROUTINE_SUSPENDED is
        // returned and the final value arrives later through invokeSuspend.
        return body.startCoroutineUninterceptedOrReturn(this)
    }

    /**
     * Requires a Job in the scope's context, since the !! throws otherwise. The mutation record is
     * handed to PriorityMutex.tryMutateOrCancel before the lock is taken, then the action runs
     * under the lock; the current-mutation slot is cleared afterwards only if it still holds this
     * record, and the lock is released last.
     */
    private suspend fun mutateWithPriorityMutex(scope: CoroutineScope): Any? {
        val mutexHolder = stateC as PriorityMutex
        val mutation = ActiveMutation(stateD as MutationPriority, scope.coroutineContext[Job]!!)
        PriorityMutex.tryMutateOrCancel(mutexHolder, mutation)
        val mutex = mutexHolder.mutex
        val action = block as suspend () -> Any?
        mutex.lock()
        try {
            try {
                return action()
            } finally {
                val current = mutexHolder.currentMutation
                // Retries the reset while the slot still holds this mutation; once another
                // mutation has replaced it, the loop stops and leaves the newer one in place.
                while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                }
            }
        } finally {
            // In the outer finally so the lock is released even when the action throws or is
            // cancelled, and only after the slot was cleared.
            mutex.unlock(null)
        }
    }

    /**
     * The observer is registered before the first read so changes are not missed; each element
     * received from the stateD channel is only a signal, its value is discarded and the current
     * global animator duration scale, defaulting to 1.0 when unset, is read and emitted instead.
     * Returns Unit once the channel is closed.
     */
    private suspend fun emitAnimationScales(collector: FlowCollector<Any?>): Any? {
        val observer = stateC as AnimationScaleObserver
        val resolver = stateA as ContentResolver
        resolver.registerContentObserver(stateB as Uri, false, observer)
        try {
            val changes = (stateD as ReceiveChannel<Any?>).iterator()
            while (changes.hasNext()) {
                changes.next()
                val scale = Settings.Global.getFloat(
                    (block as Context).contentResolver,
                    "animator_duration_scale",
                    1.0f
                )
                collector.emit(scale)
            }
        } finally {
            // Runs on close, cancellation or a collector failure, so the observer never stays
            // registered after the body ends.
            resolver.unregisterContentObserver(observer)
        }
        return Unit
    }

    /**
     * Same Job requirement as the priority variant, but the claim is done inline: the new mutation
     * takes the current slot unless the running one outranks it, and only then waits for the lock.
     */
    private suspend fun mutateWithQueuedMutex(scope: CoroutineScope): Any? {
        val mutexHolder = stateC as QueuedMutex
        val mutation = QueuedMutation(stateD as MutationPriority, scope.coroutineContext[Job]!!)
        val current = mutexHolder.currentMutation
        // Replaces the running mutation unless it outranks this one, cancelling the one replaced.
        claim@ while (true) {
            val previous = current.get() as QueuedMutation?
            if (previous != null && mutation.priority.compareTo(previous.priority) < 0) {
                // A compareTo below 0 means the new priority ranks lower, so it fails at once
                // without touching the slot or the lock; equal priorities replace the running
                // mutation.
                throw CancellationException("Current mutation had a higher priority")
            }
            // If the compare-and-set fails while the slot still holds previous, it is retried; if
            // another thread changed the slot, the outer loop re-reads it and re-checks the
            // priority.
            do {
                if (current.compareAndSet(previous, mutation)) {
                    if (previous != null) {
                        // The displaced mutation's job is cancelled, but this one still waits on
                        // the mutex until that holder's finally blocks release it.
                        previous.job.cancel(null)
                    }
                    break@claim
                }
            } while (current.get() === previous)
        }
        val mutex = mutexHolder.mutex
        val action = block as suspend () -> Any?
        mutex.lock()
        try {
            try {
                return action()
            } finally {
                // Same reset as in the priority variant: cleared only while the slot still holds
                // this mutation, so a newer claimant is not erased.
                while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                }
            }
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Dereferences the refs here, at run time, and passes their current contents to
     * ImageEngine.decode together with the other captured request inputs.
     */
    private suspend fun decodeFetchResult(): Any? =
        ImageEngine.decode(
            secondArg as ImageEngine,
            (stateA as Ref.ObjectRef<*>).element as SourceFetchResult,
            (stateB as Ref.ObjectRef<*>).element as ComponentRegistry,
            stateC as ImageRequest,
            firstArg,
            (stateD as Ref.ObjectRef<*>).element as RequestOptions,
            block as EventListener
        )

    /**
     * Runs the engine's execute step, then keeps the system-callbacks registration in step with
     * the image loader, then may store the image in the strong memory cache; the returned
     * SuccessResult reports the cache key only when that write happened.
     */
    private suspend fun executeAndCache(): Any? {
        val result = ImageEngine.execute(
            secondArg as ImageEngine,
            stateA as ImageRequest,
            firstArg,
            stateB as RequestOptions,
            stateC as EventListener
        ) as ExecuteResult
        val callbacks = (secondArg as ImageEngine).systemCallbacks
        // The loader is held weakly; while it is alive the component callbacks are registered on
        // its application, and once it has been collected the callbacks are shut down instead.
        synchronized(callbacks) {
            val imageLoader = (callbacks.imageLoaderRef as WeakReference<*>).get() as RealImageLoader?
            if (imageLoader != null) {
                // Setting application right after registering makes later calls skip this branch,
                // so registration happens at most once per callbacks object while the loader
                // lives.
                if (callbacks.application == null) {
                    val application: Context = imageLoader.options.application
                    callbacks.application = application
                    application.registerComponentCallbacks(callbacks.componentCallbacks as ComponentCallbacksHandler)
                }
            } else {
                callbacks.shutdown()
            }
        }
        val memoryCacheService = (secondArg as ImageEngine).memoryCacheService
        val cacheKey = stateD as CacheKey?
        val request = stateA as ImageRequest
        var isCached = false
        // All four conditions must hold for a write: a non-null key, an enabled write policy, a
        // shareable image and, checked below, an existing memory cache; otherwise isCached stays
        // false.
        if (cacheKey != null && request.memoryCachePolicy.writeEnabled && result.image.isShareable()) {
            val memoryCache = (memoryCacheService.imageLoader as RealImageLoader).memoryCache()
            if (memoryCache != null) {
                val extras = LinkedHashMap<String, Any>()
                // Extras record whether the image was sampled and, when present, its disk cache
                // key.
                extras["coil#is_sampled"] = result.isSampled
                val diskCacheKey = result.diskCacheKey
                if (diskCacheKey != null) {
                    extras["coil#disk_cache_key"] = diskCacheKey
                }
                val image = result.image
                val immutableExtras = Maps.toImmutableMap(extras)
                // A negative image size throws before set, so nothing is stored and isCached stays
                // false.
                synchronized(memoryCache.lock) {
                    val size = image.size()
                    if (size < 0L) {
                        throw IllegalStateException("Image size must be non-negative: $size")
                    }
                    memoryCache.strongMemoryCache.set(cacheKey, image, immutableExtras, size)
                    isCached = true
                }
            }
        }
        // A null chain yields false for the placeholder flag in the result.
        val chain = block as InterceptorChain?
        return SuccessResult(
            result.image,
            stateA as ImageRequest,
            result.dataSource,
            if (isCached) stateD as CacheKey? else null,
            result.diskCacheKey,
            result.isSampled,
            chain != null && chain.isPlaceholderCached
        )
    }

    /**
     * When every upload is done, for example 3 of 3, the finished callback runs, the service's
     * upload job is cancelled and nothing is collected. Otherwise the order's upload flow is
     * joined with a query flow over the uploadPdf table, combined with the service and the stateD
     * list, and collected.
     */
    private suspend fun collectUploads(scope: CoroutineScope): Any? {
        val onFinished = stateB as com.stripe.android.paymentsheet.navigation.b_2
        val service = stateC as OrderUploadService
        val progress = stateA as UploadProgress
        if (progress.uploadedCount == progress.totalCount) {
            onFinished.invoke()
            service.uploadJob?.cancel(null)
            return Unit
        }
        val orderUploads = (service.orderState as OrderStateHolder).uploadFlow()
        val dao = ((service.pdfRepository as PdfRepositoryImpl).localSource as PdfLocalSource).dao
        val query = RoomFlows.createFlow(dao.database.roomDatabase, arrayOf("uploadPdf"), UploadPdfQuery(0))
        val pdfUploads = MappedFlow(query, dao, 1)
        val combined = UploadFlow(orderUploads, pdfUploads, UploadCombiner(3, null, 0), 1)
        val withItems = UploadFlow(combined, service, stateD as List<*>, 0)
        val collector = UploadStateCollector(onFinished, scope, block as com.stripe.android.shoppay.d_2, null, 1)
        // collectLatest cancels the collector's handling of an earlier value when a newer one
        // arrives; the body returns Unit only when the combined flow completes.
        withItems.collectLatest(collector as suspend (Any?) -> Unit)
        return Unit
    }

    /**
     * Runs with no suspension point. It gathers photo elements from every page, builds a preload
     * request for each with a usable URL, preloads them all, then prices the quantity, applies the
     * design and sends two analytics events.
     */
    private fun trackDesignedProduct(): Any {
        val design = stateC as EditorDesign
        val model = stateB as ProductDomainModel
        val viewModel = firstArg as ProductEditorViewModel
        val elements = ArrayList<Any?>()
        for (page in secondArg as List<DesignPage>) {
            elements.addAll(page.elements)
        }
        val photoElements = ArrayList<PhotoElement>()
        for (element in elements) {
            if (element is PhotoElement) {
                photoElements.add(element)
            }
        }
        val scaleDesign = stateD as EditorDesign
        val format = block as String
        val requests = ArrayList<PreloadRequest>()
        for (photoElement in photoElements) {
            val size: SizeDomainModel = model.printFormat.size
            val width = size.width
            val scale = scaleDesign.scale
            val frame = photoElement.frame
            // Target size is the print size times the design scale times the frame's ratio,
            // truncated: a width of 1000 with scale 2 and width ratio 0.25 gives 500.
            val targetWidth = (width * scale * frame.widthRatio).toInt()
            val targetHeight = (size.height * scale * frame.heightRatio).toInt()
            // An empty URL is treated like a missing one, so that element gets no preload request.
            val imageUrl = photoElement.photo.imageUrl?.takeIf { it.length > 0 }
            val request = if (imageUrl != null) {
                ImageRequestFactory.create(
                    viewModel.requestContext,
                    model,
                    imageUrl,
                    targetWidth,
                    targetHeight,
                    format,
                    design.renderOptions,
                    32
                )
            } else {
                null
            }
            if (request != null) {
                requests.add(request)
            }
        }
        val requestArray = requests.toTypedArray()
        viewModel.preloadImages(*requestArray)
        // The price covers this quantity plus the quantity already held for the item key: with
        // label 2 and 3 already held it is priced for 5, while the analytics events report only 2.
        val baseQuantity = viewModel.quantityOf(stateA as String, null)
        val price = ProductPricing.totalPrice(model, label + baseQuantity)
        ProductEditorViewModel.applyDesign(viewModel, design)
        val itemKey = stateA as String
        val quantity = label
        val analytics = viewModel.analytics as EditorAnalytics
        analytics.trackProductAdded(viewModel.analyticsSource, itemKey, model.category.name, price, quantity)
        val storedOrderId: Serializable? =
            (viewModel.savedState as SavedStateStoreImpl).get("orderId", null, String::class)
        // This check runs after the preload, the design change and the first event, so a missing
        // order id fails with those already done.
        if (storedOrderId == null) {
            throw IllegalArgumentException("Required value was null.")
        }
        val orderId = storedOrderId as String
        // The per-product map has a single entry from the model id to the added quantity.
        analytics.trackOrderUpdated(orderId, itemKey, quantity, mapOf(model.id to quantity))
        return Unit
    }

    /**
     * Suspends until the map handle is delivered to the ready callback, then builds a composition
     * over it and sets its content; awaitCancellation keeps that composition alive for as long as
     * the coroutine runs, and the finally disposes it on cancellation.
     */
    private suspend fun composeMap(): Nothing {
        val mapView = stateA as MapViewHandle
        val googleMap = suspendCoroutine<MapHandle> { continuation ->
            val callback = MapReadyCallback(continuation)
            // Thrown inside the suspendCoroutine block, so off the main thread the body fails
            // before any map request is made.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalStateException("getMapAsync() must be called on the main thread")
            }
            val lifecycleDelegate = mapView.delegate
            val createdDelegate = lifecycleDelegate.createdDelegate as MapViewDelegate?
            if (createdDelegate != null) {
                // With a created delegate the map is requested at once; otherwise the callback is
                // appended to the pending list held by the lifecycle delegate.
                createdDelegate.getMapAsync(callback)
            } else {
                (lifecycleDelegate.pendingCallbacks as ArrayList<Any?>).add(callback)
            }
        }
        val applier = MapApplier(googleMap, mapView, stateB as MapClickListeners)
        val composition = CompositionImpl(stateC as CompositionParent, applier)
        try {
            val content = MapContentLambda(17, stateD as MapContentState, block as Function2<*, *, *>)
            composition.setContent(ComposableLambdaHolder(content, 704030801, true))
            awaitCancellation()
        } finally {
            composition.dispose()
        }
    }

    /**
     * Follows the same claim, lock and reset steps as mutateWithQueuedMutex, using PendingMutation
     * records held in the PendingMutex.
     */
    private suspend fun mutateWithPendingMutex(scope: CoroutineScope): Any? {
        val mutexHolder = stateC as PendingMutex
        val mutation = PendingMutation(stateD as MutationPriority, scope.coroutineContext[Job]!!)
        val current = mutexHolder.currentMutation
        // Replaces the running mutation unless it outranks this one, cancelling the one replaced.
        claim@ while (true) {
            val previous = current.get() as PendingMutation?
            if (previous != null && mutation.priority.compareTo(previous.priority) < 0) {
                throw CancellationException("Current mutation had a higher priority")
            }
            do {
                if (current.compareAndSet(previous, mutation)) {
                    if (previous != null) {
                        previous.job.cancel(null)
                    }
                    break@claim
                }
            } while (current.get() === previous)
        }
        val mutex = mutexHolder.mutex
        val action = block as suspend () -> Any?
        mutex.lock()
        try {
            try {
                return action()
            } finally {
                while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                }
            }
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Emits the producer's value, then suspends on a channel of applied change sets and reruns the
     * producer only when some set holds an object recorded in readSet. Each run happens in a
     * nested snapshot made current for the call and disposed afterwards, and a value is emitted
     * only when it differs from the last one. The loop ends only by cancellation or failure, when
     * the finally disposes the apply-observer handle.
     */
    private suspend fun emitSnapshotValues(collector: FlowCollector<Any?>): Nothing {
        val readSet = ReadObjectSet()
        val readObserver = kotlin.jvm.internal.g0_2(readSet, 14)
        val appliedChanges: Channel<Any?> = com.bumptech.glide.c_2.a(Int.MAX_VALUE, 6, null)
        val applyObserver = ChannelApplyObserver(appliedChanges, 28)
        SnapshotGlobals.advanceGlobalSnapshot(SnapshotGlobals.emptyObserver)
        synchronized(SnapshotGlobals.lock) {
            // Under the lock the registered observers are replaced by a new collection that also
            // holds applyObserver, rather than being changed in place.
            SnapshotGlobals.applyObservers = (SnapshotGlobals.applyObservers as Collection<Any?>) + applyObserver
        }
        val observerHandle = ApplyObserverHandle(applyObserver, 4)
        try {
            val producer = block as () -> Any?
            val snapshot = SnapshotGlobals.currentSnapshot().takeNestedSnapshot(readObserver)
            var lastValue = try {
                val previous = snapshot.makeCurrent()
                try {
                    producer()
                } finally {
                    StateSnapshot.restoreCurrent(previous)
                }
            } finally {
                snapshot.dispose()
            }
            // The first value is emitted unconditionally, before any change has been seen.
            collector.emit(lastValue)
            while (true) {
                // Suspends until at least one set of applied changes arrives.
                var changes = appliedChanges.receive() as Set<Any?>
                var found = false
                while (true) {
                    if (!found) {
                        // Walks the set's occupied slots, eight metadata bytes per word.
                        val elements = readSet.elements
                        val metadata = readSet.metadata
                        // With fewer than two metadata words the scan is skipped and found stays
                        // false for this set.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            scan@ while (true) {
                                var slot = metadata[i]
                                // A word whose masked test equals the constant is skipped without
                                // looking at its bytes; otherwise its bytes are examined from the
                                // lowest one up.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Gives 8 for every word before lastIndex and 7 for the word
                                    // at lastIndex; for i below lastIndex the difference is
                                    // negative, its inverse non-negative and the shift yields 0.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // A byte below 128 selects the element at i times 8 plus
                                        // j, so byte 3 of word 2 checks element 19 against the
                                        // change set.
                                        if ((slot and 0xffL) < 128L && changes.contains(elements[(i shl 3) + j])) {
                                            found = true
                                            break@scan
                                        }
                                        slot = slot shr 8
                                    }
                                    // Only the word at lastIndex has a count of 7, so this ends
                                    // the scan after it.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                    // Drains every change set already queued; once found is true they are still
                    // taken but not scanned, so a burst of applies leads to one rerun.
                    changes = appliedChanges.tryReceive().getOrNull() as Set<Any?>? ?: break
                }
                if (found) {
                    // Cleared before the rerun so that only objects read by the new run decide
                    // whether later changes trigger another.
                    readSet.clear()
                    val nestedSnapshot = SnapshotGlobals.currentSnapshot().takeNestedSnapshot(readObserver)
                    val newValue = try {
                        val previous = nestedSnapshot.makeCurrent()
                        try {
                            producer()
                        } finally {
                            StateSnapshot.restoreCurrent(previous)
                        }
                    } finally {
                        nestedSnapshot.dispose()
                    }
                    // Compared with equals, so a rerun producing an equal value emits nothing and
                    // lastValue keeps its earlier instance.
                    if (newValue != lastValue) {
                        collector.emit(newValue)
                        lastValue = newValue
                    }
                }
            }
        } finally {
            // Removes the apply observer when the loop is cancelled or fails.
            observerHandle.dispose()
        }
    }
}
