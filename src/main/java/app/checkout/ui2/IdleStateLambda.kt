/*
 * Wraps a drag of a PagerViewModel to AnchorState.IDLE as a restartable two-argument suspend
 * block. invoke casts its arguments to a CoroutineScope and a Continuation, builds a fresh copy
 * through create, and runs the copy's invokeSuspend. That body calls anchoredDrag with
 * DragPriority.Default and a new AnchoredDragLambda. resumeLabel moves from 0 to 1 before the
 * call, so the resumed pass only checks the result.
 */
package app.checkout.ui2

import app.actions.PagerViewModel
import app.actions.AnchoredDragLambda
import app.dispatch.DragPriority
import app.permission.UiSupport
import coroutines.j_2
import coroutines.ComposableFunction2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

// Drags the state to IDLE; both index values run the same body.
class IdleStateLambda(
    val viewModel: PagerViewModel,
    p1: Continuation<Unit>?,
    val index: Int,
) : j_2(2, p1), ComposableFunction2 {
    /**
     * 0 means the drag has not been started and 1 means it has been started, so the next
     * invokeSuspend is its resumption; any other value throws IllegalStateException.
     */
    var resumeLabel: Int = 0

    /**
     * The value argument is ignored; only viewModel and the completion carry over, and any
     * non-zero index becomes 1, which runs the same body.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return when (index) {
            0 -> IdleStateLambda(viewModel, completion as Continuation<Unit>?, 0)
            else -> IdleStateLambda(viewModel, completion as Continuation<Unit>?, 1)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The scope is only cast and passed on to create, which ignores it; a first argument that
        // is not a CoroutineScope still fails here with ClassCastException.
        val p1 = p1 as CoroutineScope
        val p2 = p2 as Continuation<*>
        return when (index) {
            0 -> (create(p1, p2) as IdleStateLambda).invokeSuspend(Unit)
            else -> (create(p1, p2) as IdleStateLambda).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val viewModel = viewModel
        return when (index) {
            0 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                // Stays Unit unless anchoredDrag reports suspension, so the caller sees either
                // COROUTINE_SUSPENDED or Unit and never the drag's own return value.
                var result2: Any = Unit
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    val y = AnchorState.IDLE
                    // Written before anchoredDrag is called so that when the drag resumes this
                    // continuation, the re-entry takes the label-1 branch instead of starting
                    // another drag.
                    this.resumeLabel = 1
                    val dragResult = viewModel.anchoredDrag(AnchorState.IDLE, DragPriority.Default, AnchoredDragLambda(4, null, 0), this)
                    if (dragResult == coroutine_suspended) {
                        result2 = coroutine_suspended
                    }
                }
                result2
            }
            else -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                var result2: Any = Unit
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    val y = AnchorState.IDLE
                    this.resumeLabel = 1
                    val dragResult = viewModel.anchoredDrag(AnchorState.IDLE, DragPriority.Default, AnchoredDragLambda(4, null, 0), this)
                    if (dragResult == coroutine_suspended) {
                        result2 = coroutine_suspended
                    }
                }
                result2
            }
        }
    }
}
