/*
 * Shows text in the snackbar host of source as a coroutine that really suspends, with step as its
 * resume point: step 0 starts showSnackbar, and step 1 finishes after it resumes. create ignores
 * the invocation value and starts a new instance at step 0. invoke returns whatever invokeSuspend
 * gives, which can be COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.checkout

import app.checkout4.SnackBarState
import androidx.compose.material3.SnackbarDuration
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class SuspendWriteLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * 0 before the first run, 1 once showSnackbar has been started; any other value throws.
     */
    var step: Int = 0

    val caseId: Int

    val source: SnackBarState

    val text: String

    constructor(
        source: SnackBarState,
        text: String,
        continuation: Continuation<Any?>?,
        caseId: Int
    ) : super(2, continuation) {
        this.caseId = caseId
        this.source = source
        this.text = text
    }

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return SuspendWriteLambda(source, text, continuation as Continuation<Any?>, caseId)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SuspendWriteLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (step) {
            0 -> {
                result.getOrThrow()

                // step is set before showSnackbar starts so that a later resume of this
                // continuation enters branch 1 instead of showing the snackbar again.
                step = 1
                // The first three variants show a default-length snackbar, the rest an indefinite one.
                val outcome = when (caseId) {
                    0, 1, 2 -> (suspend { source.snackBarHostState.showSnackbar(text) })
                        .startCoroutineUninterceptedOrReturn(this)
                    else -> (suspend { source.snackBarHostState.showSnackbar(text, duration = SnackbarDuration.Indefinite) })
                        .startCoroutineUninterceptedOrReturn(this)
                }
                // When showSnackbar completes without suspending, execution falls through to
                // return Unit at once.
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }

            // A failure from showSnackbar is rethrown here; otherwise its result value is dropped
            // and Unit is returned.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
