/*
 * Top-level model pairing the "products" list with the "groups" list; both are non-null.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsFileModel(
    @Json(name = "products")
    val productList: List<ProductFileModel>,
    @Json(name = "groups")
    val groups: List<GroupFileModel>
)
