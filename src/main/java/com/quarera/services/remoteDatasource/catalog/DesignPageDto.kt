/*
 * One design page: the required list of layers under the JSON key "layers".
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DesignPageDto(
    @param:Json(name = "layers")
    val layers: List<PageLayerDto>,
)
