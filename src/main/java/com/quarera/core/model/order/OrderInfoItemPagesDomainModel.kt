package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A page of an order item: its name and its layers. Both are required when reading.
 */
@JsonClass(generateAdapter = true)
data class OrderInfoItemPagesDomainModel(
    @Json(name = "name")
    val name: String,
    @Json(name = "layers")
    val layers: List<OrderInfoItemLayersDomainModel>
) {
    /**
     * Only type and position are required. Every other key may be absent or null.
     */
    @JsonClass(generateAdapter = true)
    data class OrderInfoItemLayersDomainModel(
        @Json(name = "type")
        val type: String,
        @Json(name = "position")
        val position: OrderInfoItemPagesPositionDomainModel,
        @Json(name = "url")
        val url: String?,
        @Json(name = "storageKey")
        val storageKey: String?,
        @Json(name = "label")
        val label: String?,
        @Json(name = "text")
        val text: String?,
        @Json(name = "crop")
        val crop: OrderInfoItemPagesCropDomainModel?,
        @Json(name = "font")
        val font: OrderInfoItemPagesFontDomainModel?,
        @Json(name = "lineHeight")
        val lineHeight: Double?,
        @Json(name = "style")
        val style: OrderInfoItemPagesStyleDomainModel?,
        @Json(name = "colors")
        val colors: OrderInfoItemColorsDomainModel?
    ) {
        @JsonClass(generateAdapter = true)
        data class OrderInfoItemPagesPositionDomainModel(
            @Json(name = "x") val x: Float,
            @Json(name = "y") val y: Float,
            @Json(name = "width") val width: Float,
            @Json(name = "height") val height: Float,
            @Json(name = "locked") val locked: Boolean
        )

        @JsonClass(generateAdapter = true)
        data class OrderInfoItemPagesCropDomainModel(
            @Json(name = "x") val x: Float,
            @Json(name = "y") val y: Float,
            @Json(name = "width") val width: Float,
            @Json(name = "height") val height: Float,
            @Json(name = "mode") val mode: String
        )

        @JsonClass(generateAdapter = true)
        data class OrderInfoItemPagesFontDomainModel(
            @Json(name = "name") val name: String,
            @Json(name = "url") val url: String?,
            @Json(name = "size") val size: Float,
            @Json(name = "color") val color: OrderInfoItemPagesFontColorDomainModel
        ) {
            @JsonClass(generateAdapter = true)
            data class OrderInfoItemPagesFontColorDomainModel(
                @Json(name = "r") val r: Float,
                @Json(name = "g") val g: Float,
                @Json(name = "b") val b: Float,
                @Json(name = "a") val a: Float
            )
        }

        @JsonClass(generateAdapter = true)
        data class OrderInfoItemPagesStyleDomainModel(
            @Json(name = "alignment") val alignment: String,
            @Json(name = "textTransform") val textTransform: String
        )

        @JsonClass(generateAdapter = true)
        data class OrderInfoItemColorsDomainModel(
            @Json(name = "contrast") val contrast: Float,
            @Json(name = "brightness") val brightness: Float,
            @Json(name = "saturation") val saturation: Float,
            @Json(name = "filter") val filter: Filter?
        ) {
            @JsonClass(generateAdapter = true)
            data class Filter(
                @Json(name = "id") val id: String
            )
        }
    }
}
