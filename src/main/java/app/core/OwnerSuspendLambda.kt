/*
 * Moves a modal bottom sheet from inside a coroutine. invoke builds a fresh copy through create
 * and runs it at once. invokeSuspend is a two-step state machine on label: at 0 it sets label to 1
 * and then calls the sheet, and when resumed at 1 it only rethrows a failure and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Coroutine body on a bottom sheet: [tag] 0 and 1 hide it, 2 expands it and 3 half-expands it,
// the last two only when the sheet has an anchor for that value.
class OwnerSuspendLambda(
    val owner: ModalBottomSheetState,
    completion: Continuation<Any?>?,
    val tag: Int,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {

    var label = 0

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Any?>,
    ): Any? =
        (create(p1, p2) as OwnerSuspendLambda)
            .invokeSuspend(Result.success(Unit))

    /**
     * Only owner and tag are copied, so each run starts with its own label at 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return OwnerSuspendLambda(owner, completion as Continuation<Any?>, tag) as Continuation<Unit>
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        if (tag == 0 || tag == 1) {
            if (label != 0) {
                if (label == 1) {
                    result.throwOnFailure()
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            } else {
                result.throwOnFailure()
                label = 1
                if (owner.hide(this) === coroutineSuspended) {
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
            label = 1
            val targetValue = if (tag == 2) {
                ModalBottomSheetValue.Expanded
            } else {
                ModalBottomSheetValue.HalfExpanded
            }
            // && short-circuits, so when the sheet has no anchor for the target value no animation
            // starts and the call finishes at once with Unit.
            if (owner.anchoredDraggableState.anchors.anchors.containsKey(targetValue) &&
                ModalBottomSheetState.animateTo(owner, targetValue, this) === coroutineSuspended
            ) {
                return coroutineSuspended
            }
        }
        return Unit
    }
}
