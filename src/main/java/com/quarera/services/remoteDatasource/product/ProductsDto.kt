/*
 * The top-level product response: the "products" array maps to productList and "groups" maps to
 * groups, and both are required.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsDto(
  @Json(name = "products") val productList: List<ProductDto>,
  @Json(name = "groups") val groups: List<GroupDto>
)
