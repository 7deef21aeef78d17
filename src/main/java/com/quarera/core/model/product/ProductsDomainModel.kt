/*
 * Pairs the full product list with its groups, and both keys are required when read through the
 * generated adapter.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsDomainModel(
    @Json(name = "products")
    val products: List<ProductDomainModel>,
    @Json(name = "groups")
    val groups: List<GroupDomainModel>,
)
