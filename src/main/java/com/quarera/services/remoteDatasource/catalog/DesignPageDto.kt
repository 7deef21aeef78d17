package com.quarera.services.remoteDatasource.catalog

import zs.Json
import zs.JsonClass

/**
 * A page must have a layers list, but zero layers is valid.
 */
@JsonClass(generateAdapter = true)
data class DesignPageDto(
    @param:Json(name = "layers")
    val layers: List<PageLayerDto>,
)
