// Stand-in for Stripe's com.stripe.android.financialconnections.model.Balance (the
// financial-connections module is not served by the registry): the balance type enum and its
// serializer, the one member the app's merged default provider calls.
package com.stripe.android.financialconnections.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

class Balance {
    enum class Type {
        CASH, CREDIT, UNKNOWN;

        companion object {
            fun serializer(): KSerializer<Type> = serializer<Type>()
        }
    }
}
