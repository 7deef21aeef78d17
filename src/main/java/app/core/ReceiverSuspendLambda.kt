/*
 * Runs one of three short coroutine bodies, each taking three arguments with the last one being
 * the continuation. invoke builds a new instance on every call. Branches 0 and 1 copy the stored
 * drag source and callback, while branch 2 takes a flow collector from p1 and an array of statuses
 * from p2. invokeSuspend then follows the same two-step label scheme in every branch: it sets
 * label to 1 before the single suspending call, and on resumption it only rethrows a failure and
 * returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import drag.DragController
import drag.DragTracker
import gestures.DragSource
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector
import lambdas.SuspendCallback
import status.NoStatus
import status.Status

// Merged coroutine bodies: [branch] 0 and 1 run the stored callback on the drag scope of
// [firstPayload]; branch 2 emits the first status of a combined array that is not [NoStatus].
class ReceiverSuspendLambda : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {

    var label = 0
    val branch: Int
    var firstPayload: Any? = null
    var secondPayload: Serializable? = null

    /**
     * Used only for the status-emitting body, so branch is fixed at 2 and the payloads are filled
     * in afterwards by invoke.
     */
    constructor(
        arity: Int,
        completion: Continuation<Any?>?,
    ) : super(arity, completion) {
        this.branch = 2
    }

    /**
     * The source is stored untyped and later cast to DragController for branch 0 or DragTracker
     * for branch 1, so the object passed must be of the type matching its branch.
     */
    constructor(
        firstPayload: DragSource,
        secondPayload: SuspendCallback,
        completion: Continuation<Any?>?,
        branch: Int,
    ) : super(3, completion) {
        this.branch = branch
        this.firstPayload = firstPayload
        this.secondPayload = secondPayload
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? =
        when (branch) {
            0 -> ReceiverSuspendLambda(
                firstPayload = firstPayload as DragController,
                secondPayload = secondPayload as SuspendCallback,
                completion = p3 as Continuation<Any?>?,
                branch = 0,
            ).invokeSuspend(Result.success(Unit))

            1 -> ReceiverSuspendLambda(
                firstPayload = firstPayload as DragTracker,
                secondPayload = secondPayload as SuspendCallback,
                completion = p3 as Continuation<Any?>?,
                branch = 1,
            ).invokeSuspend(Result.success(Unit))

            else -> {
                val tool = ReceiverSuspendLambda(3, p3 as Continuation<Any?>?)
                tool.firstPayload = p1 as FlowCollector<*>?
                tool.secondPayload = p2 as Array<*>?
                tool.invokeSuspend(Result.success(Unit))
            }
        }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        if (branch == 0) {
            if (label != 0) {
                if (label == 1) {
                    result.throwOnFailure()
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            } else {
                result.throwOnFailure()
                // The drag scope is read when the body starts running, not when the lambda is
                // built.
                val scope = (firstPayload as DragController).dragScope as DragScope
                val block = secondPayload as SuspendCallback
                // label is set before the call, so that a resumption after suspension takes the
                // rethrow-only path.
                label = 1
                if (block.invoke(scope, this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
        } else if (branch == 1) {
            if (label != 0) {
                if (label == 1) {
                    result.throwOnFailure()
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            } else {
                result.throwOnFailure()
                val scope = (firstPayload as DragTracker).dragScope as DragScope
                val block = secondPayload as SuspendCallback
                label = 1
                if (block.invoke(scope, this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
        } else if (label != 0) {
            if (label == 1) {
                result.throwOnFailure()
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            result.throwOnFailure()
            val collector = firstPayload as FlowCollector<Any?>
            val array = secondPayload as Array<Status?>
            // The scan stops at the first entry that is not NoStatus. [NoStatus, A, B] emits A,
            // while an empty array or one made only of NoStatus emits NoStatus. A null entry also
            // stops the scan, so [NoStatus, null, A] emits NoStatus, not A.
            var first: Status?
            var index = 0
            val length = array.size
            while (true) {
                if (index >= length) {
                    first = null
                    break
                }
                first = array[index]
                if (first != NoStatus) {
                    break
                }
                index ++
            }
            val value: Status = first ?: NoStatus
            label = 1
            // Exactly one value is emitted per call, and the returned marker tells the caller
            // whether the emit suspended.
            if (collector.emit(value, this) === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        return Unit
    }
}
