/*
 * Runs a fling as a resumable coroutine: invoke creates a fresh instance bound to the fling scope
 * and starts it, and invokeSuspend is a two-state machine keyed by label. In state 0 it asks the
 * owner's fling behavior to fling at the given velocity. If that call suspends, state 1 picks up
 * the result when the coroutine resumes. Either way, the fling's numeric result ends up in the
 * shared float ref.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.actions

import app.permission.UiSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

public class FlingSuspendLambda(
    public val owner: PaymentLauncherViewModel,
    public val velocityRef: Ref.FloatRef,
    public val velocity: Float,
    continuation: Continuation<Any?>?,
) : SuspendLambda(3, continuation), Function3<FlingScope, ScrollSession, Continuation<Any?>, Any?> {

    /**
     * 0 before the first step and 1 once the fling has started; any other value rejects
     * resumption.
     */
    public var label: Int = 0

    /**
     * Holds the fling scope before the first step and the target ref while suspended.
     */
    public var scope: Any? = null

    /**
     * Each call builds a new instance, so separate invocations do not share label or scope.
     */
    public override operator fun invoke(scrollScope: FlingScope, session: ScrollSession, continuation: Continuation<Any?>): Any? =
        FlingSuspendLambda(
            owner,
            velocityRef,
            velocity,
            continuation,
        )
            .apply { this.scope = scrollScope }
            .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val target: Ref.FloatRef
        val flung: Any?
        when (label) {
            0 -> {
                UiSupport.rethrowIfFailed(result)
                val scopeValue = scope as FlingScope?
                val action = FlingStartAction(0, owner, scopeValue)
                val behavior = owner.resolvedFlingBehavior
                target = velocityRef
                // While suspended, [scope] holds the ref that receives the result.
                scope = target
                label = 1
                // label is set to 1 before the call, so a resume after suspension enters the
                // second branch.
                flung = behavior.performFling(action, velocity, this)
                if (flung === COROUTINE_SUSPENDED) {
                    return flung
                }
            }
            1 -> {
                target = scope as Ref.FloatRef
                UiSupport.rethrowIfFailed(result)
                flung = result.getOrNull()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The result must be a Number; it is stored as a Float.
        target.element = (flung as Number).toFloat()
        return Unit
    }
}
