/*
 * Reads a string for Moshi by matching SupportedPaymentPlatform constant names ignoring case,
 * returning null if none match, and writes the name back unchanged.
 */
package com.quarera.services.remoteDatasource.adapter

import payment.SupportedPaymentPlatform
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SupportedPaymentPlatformAdapter {

    @FromJson
    fun fromJson(type: String): SupportedPaymentPlatform? {
        return SupportedPaymentPlatform.entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
    }

    @ToJson
    fun toJson(supportedPaymentPlatform: SupportedPaymentPlatform): String {
        return supportedPaymentPlatform.name
    }
}
