/*
 * Holds the content of a remote config block: a required title, optional text, image, button label
 * and color strings, a border flag that defaults to false, a product name, and optional lists of
 * cells and items plus an optional coupon.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
        @Json(name = "title") val title: String,
        @Json(name = "subtitle") val subtitle: String?,
        @Json(name = "imageUrl") val imageUrl: String?,
        @Json(name = "btnLabel") val btnLabel: String?,
        @Json(name = "titleTextColor") val titleTextColor: String?,
        @Json(name = "subtitleTextColor") val subtitleTextColor: String?,
        @Json(name = "backgroundColor") val backgroundColor: String?,
        @Json(name = "withBorder") val withBorder: Boolean = false,
        @Json(name = "productName") val productName: String?,
        @Json(name = "cells") val cells: List<Cell>?,
        @Json(name = "coupon") val coupon: Coupon?,
        @Json(name = "items") val items: List<Item>?
)
