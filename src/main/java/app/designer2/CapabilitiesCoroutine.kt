/*
 * Runs as a two-argument suspend lambda bound to the designer fragment, and kind picks one of two
 * bodies: kind 0 calls r on the fragment's designer capabilities service, and kind 1 passes the
 * mini gallery open-events flow and a collector built from the fragment to nx.c1.g. Each body is a
 * two-step state machine. Step 0 makes the call and returns COROUTINE_SUSPENDED if the callee
 * suspended. The resumed invokeSuspend then runs step 1, which only rethrows a failure carried by
 * the result.
 */
package app.designer2

import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

class CapabilitiesCoroutine(val fragment: DesignerFragment, continuation: Continuation<Any?>?, val kind: Int): SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * The resume point of the state machine: 0 before the first run and 1 once the suspending call
     * has been made; any other value makes invokeSuspend throw.
     */
    var step: Int = 0

    /**
     * Returns a new instance with the same fragment and kind and with step back at 0, completing
     * into the given continuation; the scope value is not kept.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> CapabilitiesCoroutine(fragment, completion as Continuation<Any?>, 0)
            else -> CapabilitiesCoroutine(fragment, completion as Continuation<Any?>, 1)
        }
    }

    /**
     * Takes the scope and the caller's continuation, builds a fresh copy through create and starts
     * it with a successful Unit result, so step 0 runs on a counter of its own.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as CapabilitiesCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as CapabilitiesCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val currentStep = step
                when (currentStep) {
                    0 -> {
                        o.throwOnFailure()
                        with(fragment) {
                            val designerCapabilitiesService = designerHost().designerCapabilitiesService
                            // Step is set before the call so that, if the call suspends, the
                            // resumed invokeSuspend goes to the step 1 branch instead of making
                            // the call a second time.
                            step = 1
                            if (designerCapabilitiesService.r(this@CapabilitiesCoroutine) == suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> {
                        // The call has completed by now, so a failed result is rethrown here;
                        // otherwise the lambda ends with Unit.
                        o.throwOnFailure()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                val currentStep = step
                when (currentStep) {
                    0 -> {
                        o.throwOnFailure()
                        with(fragment) {
                            val galleryViewModel = miniGalleryBottomSheetViewModel
                            val openEvents = galleryViewModel.openEventsFlow
                            val collector = androidx.lifecycle.n(fragment, null, 28)
                            // This uses the same order as kind 0: step 1 is marked before this
                            // continuation is handed to the suspending call.
                            step = 1
                            if (nx.c1.g(openEvents, collector, this@CapabilitiesCoroutine) == suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> {
                        o.throwOnFailure()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }
        }
    }
}
