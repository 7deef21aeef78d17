/*
 * Callback handed to a token request: kinds 0 and 2 cast the argument to TokenDetails and report
 * success to the owner, any other kind casts it to String and reports failure.
 */
package payment

import com.garvatro.tokenization.model.TokenDetails

internal class TokenCallback(
    val owner: CheckoutPaymentProcessor,
    val kind: Int, // 0 = card success, 1 = card failure, 2 = gp success, 3 = gp failure
) : (Any?) -> Unit {
    /**
     * An argument of the wrong type throws ClassCastException here, before the owner is called.
     */
    override fun invoke(param: Any?) = when (kind) {
        0 -> (param as TokenDetails)
        1 -> (param as String)
        2 -> (param as TokenDetails)
        else -> (param as String)
    }.let { value ->
        when (kind) {
            0 -> owner.onTokenizationSuccess(value as TokenDetails)
            1 -> owner.onTokenizationFailure(value as String)
            2 -> owner.onTokenizationSuccess(value as TokenDetails)
            else -> owner.onTokenizationFailure(value as String)
        }
    }
}
