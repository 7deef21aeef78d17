// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.checkout.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps a function that takes only a continuation as a two-argument suspend lambda that ignores
 * its first argument. Both variants behave identically.
 */
internal class SuspendWrapper(
    val variant: Int,
    function: Function1<*, *>,
    continuation: Continuation<*>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    val block: Function1<Continuation<*>, Any?> = function as Function1<Continuation<*>, Any?>
    /**
     * Tracks progress: it is 0 before block is called and 1 afterwards, so a later resume takes
     * the finishing path.
     */
    var label: Int = 0

    /**
     * Copies variant and block into a fresh instance for each start, so every run begins with
     * label 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (variant) {
        0 -> SuspendWrapper(0, block as Function1<*, *>, completion)
        else -> SuspendWrapper(1, block as Function1<*, *>, completion)
    } as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? = when (variant) {
        // p1 must be a CoroutineScope, although it is otherwise unused.
        0 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendWrapper).invokeSuspend(
            Result.success(Unit)
        )

        else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendWrapper).invokeSuspend(
            Result.success(Unit)
        )
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? = when (variant) {
        0 -> {
            when (label) {
                0 -> {
                    result.getOrThrow()
                    // label is set before block is invoked, so if block suspends and later resumes
                    // this object, the call goes to the label 1 branch.
                    this.label = 1
                    val v = block.invoke(this)
                    // COROUTINE_SUSPENDED is passed up so the caller waits; any other result from
                    // block is replaced by Unit.
                    if (v === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                }

                1 -> {
                    // On resume, a failed result rethrows the error from block; otherwise the run
                    // completes with Unit.
                    result.getOrThrow()
                    Unit
                }

                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }

        else -> {
            when (label) {
                0 -> {
                    result.getOrThrow()
                    this.label = 1
                    val v = block.invoke(this)
                    if (v === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                }

                1 -> {
                    result.getOrThrow()
                    Unit
                }

                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
