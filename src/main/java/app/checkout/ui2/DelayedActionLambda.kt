/*
 * Wraps two view-model start-up jobs as one restartable suspend block that takes only a
 * continuation. invoke builds a fresh copy through create and runs that copy's invokeSuspend.
 * Depending on index, the body either collects viewModel.queryFlow through Channels.debounce into
 * a MultiStateSuspendLambda, or awaits StoreViewModel.resolveSelectedStore. Each copy uses
 * resumeLabel as a two-step state machine: 0 starts the work, and 1 finishes it after the awaited
 * call resumes this object.
 */
package app.checkout.ui2

import coroutines.j_2
import app.dispatch.MultiStateSuspendLambda
import app.permission.UiSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.functions.Function1
import nx.Channels

// index 0 collects the debounced query flow, any other index resolves the selected store.
class DelayedActionLambda(
    val viewModel: StoreViewModel,
    p1: Continuation<Unit>?,
    val index: Int,
) : j_2(1, p1), Function1<Any?, Any?> {
    /**
     * Step of the state machine: 0 before the suspending call is made, 1 once it has been made; no
     * other value is ever written here, so any other value makes invokeSuspend throw.
     */
    var resumeLabel: Int = 0

    override fun create(completion: Continuation<*>): Continuation<*> {
        // Copies keep the same viewModel, but any non-zero index becomes 1, which still selects
        // the same else branch in invokeSuspend.
        return when (index) {
            0 -> DelayedActionLambda(viewModel, completion as Continuation<Unit>?, 0)
            else -> DelayedActionLambda(viewModel, completion as Continuation<Unit>?, 1)
        }
    }

    override fun invoke(p1: Any?): Any? {
        val p1 = p1 as Continuation<*>
        return when (index) {
            0 -> (create(p1) as DelayedActionLambda).invokeSuspend(Unit)
            else -> (create(p1) as DelayedActionLambda).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any {
        return when (index) {
            0 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    val y = viewModel
                    val state = y.queryFlow
                    val debounced = Channels.debounce(state, 300L)
                    val multiStateSuspendLambda = MultiStateSuspendLambda(y, null, 21)
                    // Set before collect is called, so that if collect suspends and later resumes
                    // this continuation, the re-entry at label 1 only checks the result and
                    // returns Unit instead of starting a second collection.
                    this.resumeLabel = 1
                    if (Channels.collect(debounced, multiStateSuspendLambda, this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                Unit
            }
            else -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    // Same ordering as the collect branch: the label must already be 1 when
                    // resolveSelectedStore resumes this continuation, or the store would be
                    // resolved a second time.
                    this.resumeLabel = 1
                    if (StoreViewModel.resolveSelectedStore(viewModel, this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                Unit
            }
        }
    }
}
