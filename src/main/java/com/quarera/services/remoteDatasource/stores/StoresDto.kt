/*
 * Wraps the list of stores found under the top-level stores key.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoresDto(@Json(name = "stores") val stores: List<StoreDto>)
