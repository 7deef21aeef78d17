// Stand-in for Stripe's com.stripe.android.financialconnections.model.OwnershipRefresh (the
// financial-connections module is not served by the registry): the refresh status enum and its
// serializer, the one member the app's merged default provider calls.
package com.stripe.android.financialconnections.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

class OwnershipRefresh {
    enum class Status {
        FAILED, PENDING, SUCCEEDED, UNKNOWN;

        companion object {
            fun serializer(): KSerializer<Status> = serializer<Status>()
        }
    }
}
