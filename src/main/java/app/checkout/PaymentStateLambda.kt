/*
 * Maps payment state values onto owner.events in a coroutine body that never suspends. caseId
 * picks the body: 0 reads input as a PaymentMethodUiState, and any other value reads it as a
 * GooglePayResult. create builds a fresh instance with the same owner and caseId and puts the
 * incoming value in input, and invoke runs that instance once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.checkout

import app.payment.googlepay.GooglePayCancelled
import app.payment.googlepay.GooglePayError
import app.payment.googlepay.GooglePayIdle
import app.payment.googlepay.GooglePayResult
import app.payment.googlepay.GooglePaySuccess
import payment.CardTokenized
import payment.ErrorState
import payment.GooglePayTokenized
import app.payment.PaymentMethodUiState
import payment.PaymentReset
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import vz.b_2

class PaymentStateLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    var input: Any? = null

    /**
     * 0 selects the PaymentMethodUiState body; every other value, not only 1, selects the
     * GooglePayResult body.
     */
    val caseId: Int

    val owner: FeedViewModel

    constructor(owner: FeedViewModel, continuation: Continuation<Any?>?, caseId: Int) : super(2, continuation) {
        this.caseId = caseId
        this.owner = owner
    }

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        // Each invocation gets its own instance, so the value stored in input belongs to that run
        // alone.
        return PaymentStateLambda(owner, continuation as Continuation<Any?>, caseId).also { it.input = value }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1, p2 as Continuation<*>) as PaymentStateLambda).invokeSuspend(Result.success(Unit))
        // invokeSuspend returns Unit on every path, so dropping its result here loses nothing.
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseId) {
            0 -> {
                val events = owner.events
                val state = input as PaymentMethodUiState
                // A failure passed in is rethrown before events is touched.
                result.getOrThrow()
                b_2.a.a("PaymentMethodUiState: $state")

                // Both tokenized states lead to PaymentProcessing; a state that matches none of
                // these branches leaves events unchanged.
                if (state == PaymentReset) {
                    events.value = PaymentIdle
                } else if (state == GooglePayTokenized) {
                    events.value = PaymentProcessing
                } else if (state == CardTokenized) {
                    events.value = PaymentProcessing
                } else if (state is ErrorState) {
                    events.value = PaymentFailed(state.error)
                }
                return Unit
            }

            else -> {
                val events = owner.events
                val googlePayResult = input as GooglePayResult
                result.getOrThrow()
                // A GooglePaySuccess does not set events itself but hands paymentData to
                // owner.actions; GooglePayCancelled leaves events as it is, and any other result
                // type throws NoWhenBranchMatchedException.
                if (googlePayResult is GooglePayIdle) {
                    events.value = PaymentIdle
                } else if (googlePayResult is GooglePaySuccess) {
                    owner.actions.handlePaymentData(googlePayResult.paymentData)
                } else if (googlePayResult is GooglePayError) {
                    events.value = PaymentFailed(googlePayResult.error)
                } else if (googlePayResult != GooglePayCancelled) {
                    throw NoWhenBranchMatchedException()
                }
                return Unit
            }
        }
    }
}
