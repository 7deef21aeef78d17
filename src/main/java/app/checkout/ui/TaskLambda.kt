/*
 * Runs many unrelated suspend bodies through one SuspendLambda subclass: caseIndex selects a
 * branch of invokeSuspend, and four untyped slots carry the values each branch casts to its own
 * types. A caller invokes the lambda with a receiver and a continuation. invoke asks create for a
 * fresh instance that copies the slots and places the receiver where that branch reads it, then
 * starts it. Each branch is a resumable step machine. Before a call that may suspend, it saves
 * live locals into the slots, sets label and returns COROUTINE_SUSPENDED. On resumption it reads
 * label to continue from that step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.checkout.ui

import android.content.Context
import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import androidx.lifecycle.LifecycleOwner
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import app.animation.AnimatedTargetState
import app.animation.AnimatedValue
import app.animation.AnimationDefaults
import app.animation.AnimationTimer
import app.animation.Animations
import app.animation.FramePredicate
import app.animation.FrameTransition
import app.animation.MotionSpec
import app.animation.Mutations
import app.animation.SnapToTargetLambda
import app.api.StoreApiClient
import app.async.DatabaseContexts
import app.async.FutureBuilder
import app.back.BackCallback
import app.back.CompletionMarkLambda
import app.base.ErrorReporter
import app.capture.ScrollCaptureHandler
import app.catalog.CatalogLoader
import app.collections.CollectionHelpers
import app.common.BlockLambda
import app.common.SyncTablesLambda
import app.common.TableChangeCollector
import app.common.UpdatePriority
import app.data.EntryRepository
import app.data.WorkRecord
import app.db.Database
import app.db.ResponseMapper
import app.db.TableChangeTracker
import app.db.TransactionBlock
import app.db.TransactionMarker
import app.dialogs.DialogController
import app.drag.DragConfig
import app.drag.DragState
import app.entries.Entry
import app.errors.Failures
import app.events.BackEventSource
import app.foreground.ForegroundTags
import app.foreground.ForegroundUpdater
import app.futures.ExecutorTask
import app.futures.Futures
import app.geometry.IntBounds
import app.gesture.FractionUpdateLambda
import app.graphics.RectConversions
import app.input.InputScope
import app.lambdas.ScopeStateLambda
import app.latest.RunningTask
import app.model.ItemRecord
import app.motion.FrameLambda
import app.network.JsonRequest
import app.offers.OfferCollector
import app.offers.OfferObserver
import app.outcome.FailureOutcome
import progress.Outcome
import app.outcome.SuccessOutcome
import app.platform.TextInputSession
import app.requests.RequestOptions
import app.response.ApiResponse
import app.review.ReviewFlow
import app.review.ReviewState
import app.runtime.SnapshotFlows
import app.runtime.SnapshotValue
import app.screens.ScreenHost
import app.sessions.SessionInfo
import app.sharing.SubscriberPredicate
import app.state.EntryStateStore
import app.store.StoreInfo
import app.store.StoreSupport
import app.stores.StoreCapabilityChecker
import app.sync.ItemSyncer
import app.tasks.ApplyEntryLambda
import app.tasks.ScopedTaskLambda
import app.text.SelectionController
import app.text.SelectionListener
import app.text.SelectionRequest
import app.text.StateReadLambda
import app.text.TextFieldController
import app.textfield.ChangeCollectorLambda
import app.work.SetForegroundLambda
import app.worker.FutureAwaits
import app.worker.WorkLogger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.DONE
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.job
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * Suspend lambda shared by several call sites: [caseIndex] selects the body that runs, and the
 * slots [value], [captured], [secondary] and [extra] hold its captured values and suspended state.
 */
class TaskLambda private constructor(
    val caseIndex: Int,
    var value: Any?,
    var captured: Any?,
    val secondary: Any?,
    var extra: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(
    2,
    completion
),
    Function2<Any?, Any?, Any?> {
    /**
     * Step to resume at. It is 0 on first entry, and a branch stores the next step here before
     * each call that may suspend. A step the branch does not know makes it throw
     * IllegalStateException.
     */
    var label: Int = 0

    /**
     * Builds case 0: the holder goes to secondary and the block to extra, the two slots the
     * classifier branch reads.
     */
    constructor(
        holder: TextClassifierHolder,
        block: Function2<*, *, *>,
        completion: Continuation<Any?>?,
    ) : this(0, null, null, holder, block, completion)

    /**
     * Fills all four slots; the case index comes last here but first in the primary constructor.
     */
    constructor(
        value: Any?,
        captured: Any?,
        secondary: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int,
    ) : this(caseIndex, value, captured, secondary, extra, completion)

    /**
     * Leaves value null; create fills it afterwards with the receiver for the cases that read
     * their receiver from value.
     */
    constructor(
        captured: Any?,
        secondary: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int,
    ) : this(caseIndex, null, captured, secondary, extra, completion)

    /**
     * Leaves value and captured null; create puts the receiver into captured for cases 13, 14 and
     * 20.
     */
    constructor(
        secondary: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int,
    ) : this(caseIndex, null, null, secondary, extra, completion)

    /**
     * Builds case 22 for runLatest: the function goes to captured, the shared AtomicReference to
     * secondary and the block to extra.
     */
    constructor(
        function: Function1<*, *>,
        reference: AtomicReference<*>,
        block: Function2<*, *, *>,
        completion: Continuation<Any?>?,
    ) : this(22, null, function, reference, block, completion)

    /**
     * Builds case 1: the mutex goes to captured and the block to secondary, while extra stays free
     * to hold the block across the lock wait.
     */
    constructor(
        mutex: Mutex,
        block: Function2<*, *, *>,
        completion: Continuation<Any?>?,
    ) : this(1, null, mutex, block, null, completion)

    /** Runs [block] with this lambda as its completion; returns its result or [COROUTINE_SUSPENDED]. */
    private fun callSuspending(block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Backs case 22. It publishes a new RunningTask in the AtomicReference and cancels and joins
     * the previous task's job. It then runs the block with the new task's input and afterwards
     * clears the reference only if it still holds this task. Steps: 0 builds and publishes the
     * task, 1 resumes after the join, 2 resumes with the block's own result.
     */
    private fun runLatest(result: Result<Any?>): Any? {
        val reference = secondary as AtomicReference<Any?>
        // Read before the when because step 2 carries the block's result, which must be returned
        // or rethrown rather than running the block again.
        val resumedWithResult = label == 2
        val current: RunningTask
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = value as CoroutineScope
                // The task pairs the caller's job with the input that the captured function
                // computes from the scope, so the next caller cancels exactly this job.
                current = RunningTask(
                    scope.coroutineContext.job,
                    (captured as Function1<Any?, Any?>).invoke(scope)
                )
                // getAndSet publishes the new task before the old one is cancelled, so a caller
                // arriving meanwhile cancels this task rather than the old one.
                val previous = reference.getAndSet(current) as RunningTask?
                if (previous != null) {
                    val previousJob = previous.job
                    // The task is kept in value because current is a local that would be lost
                    // across the join.
                    value = current
                    label = 1
                    // cancelAndJoin waits until the previous body has ended. Its own cleanup then
                    // finds the reference no longer holding it and leaves the reference alone.
                    if (callSuspending { previousJob.cancelAndJoin() } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
            }

            1 -> {
                current = value as RunningTask
                result.getOrThrow()
            }

            2 -> current = value as RunningTask

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val outcome = try {
            if (resumedWithResult) {
                result.getOrThrow()
            } else {
                val block = extra as Function2<Any?, Any?, Any?>
                val input = current.input
                value = current
                // Step 2 is set before the call so that, if the block suspends, its result comes
                // back through the resumedWithResult path.
                label = 2
                block.invoke(input, this)
            }
        } catch (e: Throwable) {
            // Clears the slot unless another task has already replaced this one.
            while (!reference.compareAndSet(current, null) && reference.get() === current) {
            }
            throw e
        }
        // A suspended block leaves the task published; the slot is released only once the block's
        // result is final.
        if (outcome === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        // The loop ends when compareAndSet succeeds or when another task has already replaced this
        // one. For example, after a newer call swapped in its own task, get() returns that task
        // and the slot is left as it is.
        while (!reference.compareAndSet(current, null) && reference.get() === current) {
        }
        return outcome
    }

    /**
     * Makes the per-call instance. Slots are copied, and the receiver lands in value for cases 2,
     * 4, 10, 11, 12, 15, 21 and 22, or in captured for 13, 14 and 20. The other cases drop it and
     * read the copied this.value instead; case 7 drops this.value too. Any index outside 0 to 22
     * becomes 23, the offer branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created: TaskLambda = when (caseIndex) {
            0 -> TaskLambda(secondary as TextClassifierHolder, extra as Function2<*, *, *>, continuation)
            1 -> TaskLambda(captured as Mutex, secondary as Function2<*, *, *>, continuation)
            2 -> TaskLambda(captured, secondary, extra, continuation, 2).also { it.value = value }
            3 -> TaskLambda(this.value, captured, secondary, extra, continuation, 3)
            4 -> TaskLambda(captured, secondary, extra, continuation, 4).also { it.value = value }
            5 -> TaskLambda(this.value, captured, secondary, extra, continuation, 5)
            6 -> TaskLambda(this.value, captured, secondary, extra, continuation, 6)
            7 -> TaskLambda(captured, secondary, extra, continuation, 7)
            8 -> TaskLambda(this.value, captured, secondary, extra, continuation, 8)
            9 -> TaskLambda(this.value, captured, secondary, extra, continuation, 9)
            10 -> TaskLambda(captured, secondary, extra, continuation, 10).also { it.value = value }
            11 -> TaskLambda(captured, secondary, extra, continuation, 11).also { it.value = value }
            12 -> TaskLambda(captured, secondary, extra, continuation, 12).also { it.value = value }
            13 -> TaskLambda(secondary, extra, continuation, 13).also { it.captured = value }
            14 -> TaskLambda(secondary, extra, continuation, 14).also { it.captured = value }
            15 -> TaskLambda(captured, secondary, extra, continuation, 15).also { it.value = value }
            16 -> TaskLambda(this.value, captured, secondary, extra, continuation, 16)
            17 -> TaskLambda(this.value, captured, secondary, extra, continuation, 17)
            18 -> TaskLambda(this.value, captured, secondary, extra, continuation, 18)
            19 -> TaskLambda(this.value, captured, secondary, extra, continuation, 19)
            20 -> TaskLambda(secondary, extra, continuation, 20).also { it.captured = value }
            21 -> TaskLambda(captured, secondary, extra, continuation, 21).also { it.value = value }
            22 -> TaskLambda(
                captured as Function1<*, *>,
                secondary as AtomicReference<*>,
                extra as Function2<*, *, *>,
                continuation
            ).also { it.value = value }

            else -> TaskLambda(this.value, captured, secondary, extra, continuation, 23)
        }
        return created as Continuation<Unit>
    }

    /**
     * Each call works on a fresh instance from create, so the same TaskLambda can be invoked
     * repeatedly without sharing label or slots. Cases 11, 20 and 21 report COROUTINE_SUSPENDED
     * whatever the body returned. None of those bodies finishes with a value: 11 keeps collecting,
     * 20 loops and 21 ends by throwing.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as TaskLambda
        return when (caseIndex) {
            11, 20, 21 -> {
                lambda.invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }

            else -> lambda.invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Dispatches on caseIndex. Each branch checks label, and step 0 calls result.getOrThrow, so a
     * failure passed in at the start is rethrown before any work.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex) {
            // Case 0: under the holder's classifierLock, reuses a live TextClassifier or requests
            // a new one within 300 ms, then releases the lock. It then runs the caller's block
            // with that classifier under a 200 ms limit and returns what the block returns. Steps:
            // 1 after the lock, 2 after the request, 3 after the block.
            0 -> {
                val lock: Mutex
                val classifier: TextClassifier?
                if (label == 2) {
                    lock = value as Mutex
                    classifier = try {
                        result.getOrThrow() as TextClassifier?
                    } catch (e: Throwable) {
                        lock.unlock(null)
                        throw e
                    }
                } else {
                    val holder: TextClassifierHolder
                    when (label) {
                        0 -> {
                            result.getOrThrow()
                            holder = secondary as TextClassifierHolder
                            val classifierLock = holder.classifierLock
                            lock = classifierLock
                            // value keeps the lock and captured the holder so step 1 can restore
                            // both after the lock wait.
                            value = lock
                            captured = holder
                            label = 1
                            if (callSuspending { classifierLock.lock() } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }

                        1 -> {
                            holder = captured as TextClassifierHolder
                            lock = value as Mutex
                            result.getOrThrow()
                        }

                        // The timed block's result is the branch's result, or null if the block
                        // ran past 200 ms.
                        3 -> return result.getOrThrow()

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    classifier = try {
                        val current = holder.textClassifier
                        // A destroyed classifier is treated like a missing one and replaced.
                        if (current != null && !current.isDestroyed) {
                            current
                        } else {
                            val request = ClassifierRequestLambda(holder, null, 0)
                            value = lock
                            // captured is cleared because the holder is not read after this point.
                            captured = null
                            label = 2
                            // withTimeoutOrNull yields null when the request takes longer than 300
                            // ms, so the block can receive a null classifier.
                            val created = callSuspending {
                                withTimeoutOrNull(300L, request as suspend CoroutineScope.() -> TextClassifier?)
                            }
                            if (created === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            created as TextClassifier?
                        }
                    } catch (e: Throwable) {
                        // A failure in reading or requesting the classifier releases the lock
                        // before rethrowing, so later callers are not left waiting.
                        lock.unlock(null)
                        throw e
                    }
                }
                // The lock covers only getting the classifier. The block runs after release, so a
                // slow block does not hold up other callers.
                lock.unlock(null)
                val classify = BlockLambda(classifier, extra as Function2<*, *, *>, null)
                value = null
                captured = null
                label = 3
                return callSuspending {
                    withTimeoutOrNull(200L, classify as suspend CoroutineScope.() -> Any?)
                }
            }

            // Case 1: runs the block from secondary inside coroutineScope while holding the mutex
            // from captured, and unlocks on both success and failure. The block's value is
            // discarded and Unit is returned. Steps: 1 after the lock, 2 after the block.
            1 -> {
                val mutex: Mutex
                // At step 2 the mutex is held, so a failure of the block unlocks it before
                // rethrowing.
                if (label == 2) {
                    mutex = value as Mutex
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        mutex.unlock(null)
                        throw e
                    }
                } else {
                    val block: Any?
                    when (label) {
                        0 -> {
                            result.getOrThrow()
                            val lock = captured as Mutex
                            val action = secondary
                            value = lock
                            // extra carries the block across the lock wait so step 1 can read it
                            // back; it is cleared again before the block runs.
                            extra = action
                            label = 1
                            if (callSuspending { lock.lock() } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            mutex = lock
                            block = action
                        }

                        1 -> {
                            block = extra
                            mutex = value as Mutex
                            result.getOrThrow()
                        }

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        // coroutineScope waits for every child the block starts, so the mutex
                        // stays held until they all finish.
                        val scoped = BlockLambda(block, null, 10)
                        value = mutex
                        extra = null
                        label = 2
                        if (callSuspending { coroutineScope(scoped as suspend CoroutineScope.() -> Any?) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (e: Throwable) {
                        mutex.unlock(null)
                        throw e
                    }
                }
                mutex.unlock(null)
                return Unit
            }

            // Case 2: moves an AnimatedTargetState toward target. If the state's target differs, a
            // pending timer is snapped to target under the state's mutex; with no timer pending,
            // nothing happens. If the target already matches, the fraction animates back to 0 with
            // a tween whose length is the remaining share of the timer's duration. Steps 1 and 2
            // both just finish.
            2 -> {
                val target = secondary
                val animatedState = captured as AnimatedTargetState
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = value as CoroutineScope
                        val targetState = animatedState.targetState
                        val fraction = animatedState.fraction
                        if (targetState.value != target) {
                            label = 1
                            val timer = animatedState.pendingTimer
                            // outcome stays Unit when no timer is pending, so the branch falls
                            // through to return Unit.
                            var outcome: Any? = Unit
                            if (timer != null) {
                                val mutated = callSuspending {
                                    Mutations.mutate(
                                        animatedState.mutex,
                                        SnapToTargetLambda(timer, animatedState, target, null)
                                    )
                                }
                                if (mutated === COROUTINE_SUSPENDED) {
                                    outcome = mutated
                                }
                            }
                            if (outcome === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            // durationNanos is converted to whole milliseconds by integer
                            // division, so 300,000,000 ns gives 300 ms.
                            val durationMillis =
                                ((extra as AnimationTimer).durationNanos.value as Number).toLong() / 1000000
                            val start = fraction.floatValue
                            // The tween lasts fraction times the duration, so a fraction of 0.5
                            // with a 300 ms timer gives a 150 ms animation from 0.5 to 0.
                            val spec = Animations.tween((fraction.floatValue * durationMillis).toInt())
                            val update = FractionUpdateLambda(scope, animatedState, target, 2)
                            label = 2
                            if (callSuspending { Animations.animate(start, 0.0f, spec, update) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }

                    1, 2 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            // Case 3: issues an HTTPS GET to the request's URL with Accept set to JSON plus the
            // caller's headers. A 200 response is read, parsed as a JSONObject and handed to the
            // success callback. Any other code sends Bad response code with the number to onError.
            // An Exception thrown on the way, including one from either callback at this step,
            // sends its message to onError. Steps 1 and 2 follow the callbacks; step 3 follows the
            // error report.
            3 -> {
                val onError = extra as Function2<Any?, Any?, Any?>
                val failure: Exception = when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            val connection = (this.value as JsonRequest).url.openConnection() as HttpsURLConnection
                            connection.setRequestMethod("GET")
                            connection.setRequestProperty("Accept", "application/json")
                            // setRequestProperty replaces an earlier value for the same key, so a
                            // caller header named Accept overrides the JSON default.
                            for ((key, value) in (captured as Map<String, String>)) {
                                connection.setRequestProperty(key, value)
                            }
                            // getResponseCode sends the request. Only 200 counts as success, so
                            // 201 or 204 take the error path.
                            val responseCode = connection.getResponseCode()
                            if (responseCode == 200) {
                                val inputStream = connection.inputStream
                                val reader = BufferedReader(InputStreamReader(inputStream))
                                val builder = StringBuilder()
                                try {
                                    while (true) {
                                        // readLine drops line breaks, so the body is joined
                                        // without separators. Parsing is unaffected because JSON
                                        // treats breaks between tokens as whitespace.
                                        val line = reader.readLine() ?: break
                                        builder.append(line)
                                    }
                                } finally {
                                    // The finally block closes the reader, the stream and the
                                    // connection even if reading fails.
                                    reader.close()
                                    inputStream.close()
                                    connection.disconnect()
                                }
                                // A body that is not a JSON object makes JSONObject throw, which
                                // lands in the catch below and reaches onError.
                                val json = JSONObject(builder.toString())
                                val onSuccess = secondary as BlockLambda
                                label = 1
                                if (onSuccess.invoke(json, this) === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                return Unit
                            }
                            val message = "Bad response code: $responseCode"
                            // For a non-200 code the body is not read, and the connection is
                            // closed before the error callback runs.
                            connection.disconnect()
                            label = 2
                            if (onError.invoke(message, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        } catch (e: Exception) {
                            e
                        }
                    }

                    // A callback that failed after suspending is reported once to onError, through
                    // the same path as a request failure.
                    1, 2 -> try {
                        result.getOrThrow()
                        return Unit
                    } catch (e: Exception) {
                        e
                    }

                    // Step 3 follows the error report itself, so its failure propagates instead of
                    // calling onError again.
                    3 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // An exception without a message falls back to toString, which names its class.
                val message = failure.message ?: failure.toString()
                label = 3
                if (onError.invoke(message, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Case 4: marks the SelectionController as updating and runs the selection request
            // through updateMutex at Default priority. It commits the update signal only when that
            // succeeds. Every exit then clears isUpdating and hasPendingUpdate and finishes the
            // signal. The cause passed to finish is the CancellationException when cancelled and
            // null otherwise.
            4 -> {
                val controller = captured as SelectionController
                val signal = controller.updateSignal
                var cause: CancellationException? = null
                // job is the caller's Job on first entry and null at step 1. A null job tells the
                // try block that mutate already ran and only its result remains to check.
                val job: Job? = when (label) {
                    0 -> {
                        result.getOrThrow()
                        (value as CoroutineScope).coroutineContext.job
                    }

                    1 -> null

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    if (job != null) {
                        controller.isUpdating = true
                        val mutex = controller.updateMutex
                        val priority = UpdatePriority.Default
                        val task = ScopedTaskLambda(
                            secondary as SelectionRequest,
                            controller,
                            extra as SelectionListener,
                            job,
                            null,
                            1
                        )
                        label = 1
                        if (callSuspending { mutex.mutate(priority, task) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // Rethrowing a failed mutate here routes it into the same cleanup as a
                        // failure on first entry.
                        result.getOrThrow()
                    }
                    signal.commit()
                } catch (e: CancellationException) {
                    cause = e
                    controller.isUpdating = false
                    signal.finish(cause)
                    controller.hasPendingUpdate = false
                    throw e
                } catch (e: Throwable) {
                    controller.isUpdating = false
                    signal.finish(cause)
                    controller.hasPendingUpdate = false
                    throw e
                }
                controller.isUpdating = false
                signal.finish(null)
                controller.hasPendingUpdate = false
                return Unit
            }

            // Case 5: turns reads of the text field controller into a snapshot flow and handles
            // each change with ChangeCollectorLambda. collectLatest cancels the handler still
            // running for an older change when a newer one arrives. The branch returns Unit only
            // if that flow completes.
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val controller = value as TextFieldController
                        val changes = SnapshotFlows.of(StateReadLambda(controller, 5))
                        val onChange = ChangeCollectorLambda(
                            captured as CoroutineScope,
                            secondary as TextInputSession,
                            extra as SnapshotValue,
                            value as TextFieldController,
                            null,
                            0
                        )
                        label = 1
                        if (callSuspending { changes.collectLatest(onChange as suspend (Any?) -> Unit) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            // Case 6: loads from the catalog loader with the key, options and session. A
            // FailureOutcome is reported to ErrorReporter with true as the first argument; any
            // other outcome is not used further.
            6 -> {
                val loaded: Any? = when (label) {
                    0 -> {
                        result.getOrThrow()
                        val loader = value as CatalogLoader
                        val key = captured as String
                        val options = secondary as RequestOptions
                        val session = extra as SessionInfo
                        label = 1
                        val fetched = callSuspending { loader.load(key, options, session) }
                        if (fetched === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        fetched
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The loaded value must be an Outcome; anything else fails the cast with
                // ClassCastException.
                val outcome = loaded as Outcome
                if (outcome is FailureOutcome) {
                    ErrorReporter.report(true, outcome.error)
                }
                return Unit
            }

            // Case 7: if the BackCallback is enabled, hands onBack a flow over the BackEventSource
            // channel. Once onBack returns, it requires that collection of that flow has ended. A
            // disabled callback returns at once without touching the channel.
            7 -> {
                val completed: Ref.BooleanRef
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        if (!(captured as BackCallback).isEnabled) {
                            return Unit
                        }
                        completed = Ref.BooleanRef()
                        val onBack = secondary as Function2<Any?, Any?, Any?>
                        val channel = (extra as BackEventSource).channel as Channel<Any?>
                        // consumeAsFlow may be collected only once, and collecting it takes the
                        // events out of the channel.
                        val progress = channel.consumeAsFlow()
                        val markCompleted = CompletionMarkLambda(completed, null, 0)
                        // onCompletion runs when collection of the flow ends, whether normally, by
                        // failure or by cancellation. At that point it runs CompletionMarkLambda,
                        // which was given the completed flag.
                        val tracked = progress.onCompletion(
                            markCompleted as suspend FlowCollector<Any?>.(Throwable?) -> Unit
                        )
                        // The flag is kept in value so step 1 can check it after onBack resumes.
                        value = completed
                        label = 1
                        if (onBack.invoke(tracked, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> {
                        completed = value as Ref.BooleanRef
                        result.getOrThrow()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // If onBack returned without collecting the flow to its end, the flag is still
                // false and the call fails.
                if (!completed.element) {
                    throw IllegalStateException("You must collect the progress flow")
                }
                return Unit
            }

            // Case 8: converts the requested Rect to IntBounds with the same left, top, right and
            // bottom, and passes it with the capture session to the handler. It then converts the
            // returned bounds back to a Rect and gives that to the consumer in extra.
            8 -> {
                val captureResult: Any? = when (label) {
                    0 -> {
                        result.getOrThrow()
                        val handler = value as ScrollCaptureHandler
                        val session = captured as ScrollCaptureSession
                        val rect = secondary as Rect
                        val bounds = IntBounds(rect.left, rect.top, rect.right, rect.bottom)
                        label = 1
                        val area = callSuspending { handler.captureArea(session, bounds) }
                        if (area === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        area
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val bounds = captureResult as IntBounds
                (extra as Consumer<Rect>).accept(RectConversions.toAndroidRect(bounds))
                return Unit
            }

            // Case 9: looks up the entry pair for the key and applies it to the EntryStateStore on
            // the given dispatcher. A missing pair throws IllegalArgumentException, and the pair's
            // first element must be an Entry. Steps: 1 after the lookup, 2 after the apply.
            9 -> {
                val loaded: Any? = when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = value as EntryRepository
                        val key = captured as String
                        label = 1
                        val found = callSuspending { repository.findEntry(key) }
                        if (found === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        found
                    }

                    1 -> result.getOrThrow()

                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (loaded == null) {
                    throw IllegalArgumentException("Required value was null.")
                }
                val pair = loaded as Pair<*, *>
                val entry = pair.first as Entry
                val dispatcher = secondary as CoroutineDispatcher
                val apply = ApplyEntryLambda(extra as EntryStateStore, pair, entry, null, 3)
                label = 2
                // withContext switches to the dispatcher only for the apply step and returns here
                // when it finishes; its value is discarded.
                if (callSuspending { withContext(dispatcher, apply as suspend CoroutineScope.() -> Any?) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Case 10: builds a context from the caller's dispatcher, a TransactionMarker for that
            // dispatcher and the database's transactionIds thread-local, and runs a
            // TransactionBlock in it. It then resumes the waiting CancellableContinuation from
            // secondary with the block's result.
            10 -> {
                val resumeTarget: Continuation<Any?>
                val transactionResult: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val element = (value as CoroutineScope).coroutineContext[ContinuationInterceptor]
                        // The caller's scope must carry a ContinuationInterceptor; without one,
                        // the !! throws NullPointerException.
                        val dispatcher = element!!
                        val database = captured as Database
                        val marker = TransactionMarker(dispatcher)
                        val baseContext = dispatcher + marker
                        val threadLocal = database.transactionIds
                        // asContextElement sets the thread-local to the base context on whichever
                        // thread the block resumes and restores the old value when it leaves. This
                        // keeps the transaction visible through transactionIds across thread
                        // changes.
                        val transactionContext =
                            baseContext + (threadLocal as ThreadLocal<Any?>).asContextElement(baseContext)
                        resumeTarget = secondary as CancellableContinuation<Any?>
                        val block = extra as TransactionBlock
                        // The continuation is kept in value so step 1 can resume it with the
                        // block's result.
                        value = resumeTarget
                        label = 1
                        val returned = callSuspending {
                            withContext(transactionContext, block as suspend CoroutineScope.() -> Any?)
                        }
                        if (returned === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        transactionResult = returned
                    }

                    1 -> {
                        resumeTarget = value as Continuation<Any?>
                        transactionResult = result.getOrThrow()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The continuation is resumed only here and only with a success; a failing block
                // propagates out of this lambda instead.
                resumeTarget.resumeWith(Result.success(transactionResult))
                return Unit
            }

            // Case 11: registers the table ids with observedTables, and when onAdded reports true,
            // first resolves a database context and syncs the tracker's tables in it. It then
            // collects invalidations through a TableChangeCollector that emits to the downstream
            // collector, keeping the last value in a shared ref. A failure during that collection
            // unregisters the ids with onRemoved. Steps: 1 after resolving, 2 after syncing, 3
            // inside collection.
            11 -> {
                val tableIds = secondary as IntArray
                val tracker = captured as TableChangeTracker
                val collector: FlowCollector<Any?>
                var syncContext: CoroutineContext? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        collector = value as FlowCollector<Any?>
                        // A false result from onAdded skips the resolve and the sync, and the
                        // branch goes straight to collecting.
                        if (tracker.observedTables.onAdded(tableIds)) {
                            val database = tracker.database
                            value = collector
                            label = 1
                            val resolved = callSuspending { DatabaseContexts.resolve(database, false) }
                            if (resolved === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            syncContext = resolved as CoroutineContext
                        }
                    }

                    1 -> {
                        collector = value as FlowCollector<Any?>
                        syncContext = result.getOrThrow() as CoroutineContext
                    }

                    // After the sync, syncContext is null, so the branch skips a second sync and
                    // starts collecting.
                    2 -> {
                        collector = value as FlowCollector<Any?>
                        result.getOrThrow()
                    }

                    // Collection resumes here only when it ends. A success is treated as
                    // impossible, and either way the ids are removed before the throwable
                    // propagates.
                    3 -> try {
                        result.getOrThrow()
                        throw KotlinNothingValueException()
                    } catch (e: Throwable) {
                        tracker.observedTables.onRemoved(tableIds)
                        throw e
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (syncContext != null) {
                    val context = syncContext
                    val sync = SyncTablesLambda(tracker, null, 24)
                    value = collector
                    label = 2
                    if (callSuspending { withContext(context, sync as suspend CoroutineScope.() -> Any?) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                try {
                    val lastValue = Ref.ObjectRef<Any?>()
                    val invalidations = tracker.invalidations
                    val tableCollector =
                        TableChangeCollector(lastValue, collector, extra as Array<String>, tableIds, 1)
                    value = null
                    label = 3
                    // Collecting never completes normally.
                    callSuspending { invalidations.collect(tableCollector) }
                    // The marker is returned without inspecting collect's return value; the body
                    // comes back at step 3 when collection ends.
                    return COROUTINE_SUSPENDED
                } catch (e: Throwable) {
                    tracker.observedTables.onRemoved(tableIds)
                    throw e
                }
            }

            // Case 12: asks the store API whether the store supports the capability list and emits
            // one Outcome to the collector. A success whose store info is present but does not
            // support all of the capabilities becomes a failure naming the store and the list. A
            // success with null store info is emitted unchanged. Steps: 1 after the API call, 2
            // after the emit.
            12 -> {
                val storeId = secondary as String
                val capabilities = extra as List<*>
                val collector = value as FlowCollector<Any?>?
                val response: Any? = when (label) {
                    0 -> {
                        result.getOrThrow()
                        val api = (captured as StoreCapabilityChecker).storeApi
                        // The brackets of the normalized list's string form are removed, so a list
                        // printing as [pay, ship] is sent as pay, ship. Brackets inside an element
                        // are stripped as well.
                        val joined = CollectionHelpers.normalize(capabilities).toString()
                            .replace("[", "")
                            .replace("]", "")
                        value = collector
                        label = 1
                        val fetched = callSuspending { (api as StoreApiClient).checkCapabilities(storeId, joined) }
                        if (fetched === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        fetched
                    }

                    1 -> result.getOrThrow()

                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                var outcome = response as Outcome
                // Only a definite false from supportsAll changes the outcome; a null store yields
                // null, which is not equal to false.
                if (outcome is SuccessOutcome) {
                    val store = outcome.getOrNull() as StoreInfo?
                    if ((if (store != null) StoreSupport.supportsAll(store, capabilities) else null) == false) {
                        outcome = Failures.of(Throwable("store: $storeId not capable: $capabilities"))
                    }
                }
                val emitted = outcome
                value = null
                label = 2
                // The collector comes from the receiver; a null one makes !! throw
                // NullPointerException.
                if (callSuspending { collector!!.emit(emitted) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Case 13: fetches the item from the syncer's remote source and maps the response to
            // an Outcome. A successful item is saved to the cache, and the outcome is then emitted
            // to the collector whether it succeeded or not. A success carrying no item throws
            // IllegalArgumentException. Steps: 1 after the fetch, 2 after the save, 3 after the
            // emit.
            13 -> {
                val syncer = secondary as ItemSyncer
                val collector = captured as FlowCollector<Any?>?
                val outcome: Outcome
                if (label == 2) {
                    outcome = value as Outcome
                    result.getOrThrow()
                } else {
                    val fetched: Any? = when (label) {
                        0 -> {
                            result.getOrThrow()
                            val source = syncer.remoteSource
                            val request = extra as ItemRecord
                            captured = collector
                            label = 1
                            val response = callSuspending { source.fetch(request) }
                            if (response === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            response
                        }

                        1 -> result.getOrThrow()

                        3 -> {
                            result.getOrThrow()
                            return Unit
                        }

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    outcome = ResponseMapper.toOutcome(fetched as ApiResponse)
                    if (outcome is SuccessOutcome) {
                        val cache = syncer.cache
                        val stored = outcome.getOrNull()
                        if (stored == null) {
                            throw IllegalArgumentException("Required value was null.")
                        }
                        val item = stored as ItemRecord
                        captured = collector
                        // value keeps the outcome across the save so step 2 can still emit it.
                        value = outcome
                        label = 2
                        if (cache.save(item) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                // Slots are cleared before the final emit because nothing after it reads them.
                captured = null
                value = null
                label = 3
                if (callSuspending { collector!!.emit(outcome) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Case 14: handles one ChannelResult for a flow that keeps its latest value in a
            // shared ref. A successful receive only stores the value and returns. A close with a
            // cause rethrows that cause. A close without a cause emits the pending value, if any,
            // and then marks the ref DONE. A null ref means nothing is pending, and NULL is mapped
            // to null before emitting.
            14 -> {
                val lastValue: Ref.ObjectRef<Any?>
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val channelResult = captured as ChannelResult<Any?>
                        lastValue = secondary as Ref.ObjectRef<Any?>
                        val failed = channelResult.isFailure
                        if (!failed) {
                            lastValue.element = channelResult.getOrNull()
                        }
                        val downstream = extra as FlowCollector<Any?>
                        if (!failed) {
                            return Unit
                        }
                        val cause = channelResult.exceptionOrNull()
                        if (cause != null) {
                            throw cause
                        }
                        val pending = lastValue.element
                        if (pending != null) {
                            val emitted = if (pending !== NULL) pending else null
                            captured = channelResult
                            value = lastValue
                            label = 1
                            if (callSuspending { downstream.emit(emitted) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }

                    1 -> {
                        lastValue = value as Ref.ObjectRef<Any?>
                        result.getOrThrow()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // DONE is set after the final emit, and also directly when nothing was pending.
                lastValue.element = DONE
                return Unit
            }

            // Case 15: acts on one SharingCommand for the state flow in secondary. START, ordinal
            // 0, collects the upstream into the state flow. STOP does nothing here, because
            // collectLatest in case 16 cancels the running collection when a new command arrives.
            // STOP_AND_RESET_REPLAY_CACHE resets the state to the initial value in extra.
            15 -> {
                val shared = secondary as MutableStateFlow<Any?>
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        when ((value as SharingCommand).ordinal) {
                            0 -> {
                                val upstream = captured as Flow<Any?>
                                label = 1
                                if (callSuspending { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }

                            1 -> {
                            }

                            2 -> {
                                val initialValue = extra
                                // NO_VALUE means no initial value was given, and a
                                // MutableStateFlow always holds a value, so the reset cannot be
                                // done.
                                if (initialValue === NO_VALUE) {
                                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                                }
                                shared.tryEmit(initialValue)
                            }

                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            // Case 16: starts sharing the upstream into the state flow according to the
            // SharingStarted policy. Eagerly collects at once. Lazily waits for the first
            // subscriber count that SubscriberPredicate accepts, then collects. Any other policy
            // turns subscriber counts into commands and hands each to a case 15 lambda through
            // collectLatest. Steps: 1 eager done, 2 after the wait, 3 lazy done, 4 commands done.
            16 -> {
                val upstream = captured as Flow<Any?>
                val shared = secondary as MutableStateFlow<Any?>
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val started = value as SharingStarted
                        if (started === SharingStarted.Eagerly) {
                            label = 1
                            if (callSuspending { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        if (started !== SharingStarted.Lazily) {
                            // distinctUntilChanged drops a repeated command, so START after START
                            // does not restart the collection.
                            val commands = started.command(shared.subscriptionCount).distinctUntilChanged()
                            // The case 15 lambda gets the upstream in captured, the state flow in
                            // secondary and the initial value from extra; collectLatest supplies
                            // each command as its receiver.
                            val onCommand = TaskLambda(upstream, shared, extra, null, 15)
                            label = 4
                            if (callSuspending { commands.collectLatest(onCommand as suspend (SharingCommand) -> Unit) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        val subscriptionCount = shared.subscriptionCount
                        val predicate = SubscriberPredicate(2, null)
                        label = 2
                        if (callSuspending { subscriptionCount.first(predicate as suspend (Int) -> Boolean) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1, 3, 4 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    2 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                label = 3
                if (callSuspending { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Case 17: waits for the worker's foreground info and fails with IllegalStateException
            // naming the worker class when that info is null. Otherwise it logs the update, runs
            // SetForegroundLambda on the updater's serial executor and awaits that future. Steps:
            // 1 after the info, 2 returns the future's result.
            17 -> {
                val workerClassName = (captured as WorkRecord).workerClassName
                val worker = value as ListenableWorker
                val awaited: Any? = when (label) {
                    0 -> {
                        result.getOrThrow()
                        val foregroundInfoAsync = worker.foregroundInfoAsync
                        label = 1
                        val info = callSuspending { FutureAwaits.awaitForeground(foregroundInfoAsync, worker) }
                        if (info === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        info
                    }

                    1 -> result.getOrThrow()

                    2 -> return result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val foregroundInfo = awaited as ForegroundInfo?
                if (foregroundInfo == null) {
                    val message = "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    throw IllegalStateException(message)
                }
                val tag = ForegroundTags.TAG
                WorkLogger.get().debug(tag, "Updating notification for $workerClassName")
                val updater = secondary as ForegroundUpdater
                val appContext = extra as Context
                val id = worker.id
                val executor = updater.taskExecutor.serialExecutor
                val setForeground = SetForegroundLambda(updater, id, foregroundInfo, appContext, 5)
                val future = FutureBuilder.executeAsync(
                    ExecutorTask(executor, "setForegroundAsync", setForeground, 8)
                )
                label = 2
                // The awaited future's result, or COROUTINE_SUSPENDED, is returned directly as the
                // branch's result.
                return callSuspending { Futures.await(future) }
            }

            // Case 18: when the review state is enabled and ready, runs the function in value,
            // waits 1000 ms and completes the ReviewFlow. If the state is enabled but not ready,
            // it shows the dialog instead; if disabled, it does nothing. Each check reads the
            // state's value again.
            18 -> {
                val reviewState = extra as SnapshotValue
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // For example, enabled and not ready fails this test, passes the next one
                        // and shows the dialog.
                        if (!(reviewState.value as ReviewState).isEnabled || !(reviewState.value as ReviewState).isReady) {
                            if ((reviewState.value as ReviewState).isEnabled) {
                                (secondary as DialogController).setVisible(true)
                            }
                            return Unit
                        }
                        (value as Function0<*>).invoke()
                        label = 1
                        if (callSuspending { delay(1000L) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (captured as ReviewFlow).complete()
                return Unit
            }

            // Case 19: unless the value already targets it, animates the value toward the new
            // target with the spec held in secondary. Afterwards it passes the current value to
            // the listener in extra, if one is set. A target equal to the current target returns
            // at once, so the listener is not called.
            19 -> {
                val animatable = captured as AnimatedValue
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The comparison uses equals, so an equal but distinct target object also
                        // skips the animation.
                        if (value == animatable.targetState.value) {
                            return Unit
                        }
                        val target = value
                        val specState = secondary as SnapshotValue
                        val defaultSpec = AnimationDefaults.defaultSpec
                        val spec = specState.value as MotionSpec
                        label = 1
                        if (callSuspending { animatable.animateTo(target, spec) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val listenerState = extra as SnapshotValue
                val defaultSpec = AnimationDefaults.defaultSpec
                val listener = listenerState.value as Function1<Any?, Any?>?
                listener?.invoke(animatable.currentValue())
                return Unit
            }

            // Case 20: drives a frame loop with a shared scale that starts at 1.0. Each pass
            // awaits a frame through FrameLambda, which gets the scale ref, the state from
            // secondary and the transition from extra. The loop ends only by cancellation or
            // failure.
            20 -> {
                // Resuming at step 1 means a frame has just passed, so the first frame request is
                // skipped and the loop continues. Resuming at step 2, after the wait for the
                // state, requests a frame before entering the loop.
                val resumedAfterFrame = label == 1
                val frameScale: Ref.FloatRef
                val scope: CoroutineScope
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = captured as CoroutineScope
                        frameScale = Ref.FloatRef()
                        frameScale.element = 1.0f
                    }

                    1, 2 -> {
                        frameScale = value as Ref.FloatRef
                        scope = captured as CoroutineScope
                        result.getOrThrow()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (!resumedAfterFrame) {
                    val frame = FrameLambda(secondary as SnapshotValue, extra as FrameTransition, frameScale, scope, 20)
                    captured = scope
                    value = frameScale
                    label = 1
                    if (callSuspending { Animations.awaitFrame(frame) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                while (true) {
                    // A zero scale waits for the watched state before the next frame.
                    if (frameScale.element == 0.0f) {
                        // Waits for the first value from ScopeStateLambda's snapshot flow that
                        // FramePredicate accepts; the scale is checked again only after the
                        // following frame.
                        val changes = SnapshotFlows.of(ScopeStateLambda(scope, 26))
                        val predicate = FramePredicate(2, null)
                        captured = scope
                        value = frameScale
                        label = 2
                        if (callSuspending { changes.first(predicate as suspend (Any?) -> Boolean) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    val frame = FrameLambda(secondary as SnapshotValue, extra as FrameTransition, frameScale, scope, 20)
                    captured = scope
                    value = frameScale
                    label = 1
                    if (callSuspending { Animations.awaitFrame(frame) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
            }

            // Case 21: runs the drag handler inside coroutineScope; the handler is built from the
            // input scope, the callback, the DragState and the DragConfig. If that scope ever
            // completes, the branch throws KotlinNothingValueException, so it never returns a
            // value.
            21 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val input = value as InputScope
                        val handler = ScopedTaskLambda(
                            input,
                            captured as Function1<*, *>,
                            secondary as DragState,
                            extra as DragConfig,
                            null,
                            13
                        )
                        label = 1
                        if (callSuspending { coroutineScope(handler as suspend CoroutineScope.() -> Any?) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                throw KotlinNothingValueException()
            }

            // Case 22 keeps its steps and slot use in runLatest.
            22 -> return runLatest(result)

            else -> {
                // Any other case index, including the 23 that create assigns, observes offer
                // events for the LifecycleOwner. It collects them with an OfferCollector built
                // from the observer, the ScreenHost and the string in extra, and returns Unit when
                // the events flow completes.
                val observer = value as OfferObserver
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = observer.observe(captured as LifecycleOwner)
                        val collector = OfferCollector(observer, secondary as ScreenHost, extra as String)
                        label = 1
                        if (callSuspending { events.collect(collector) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
