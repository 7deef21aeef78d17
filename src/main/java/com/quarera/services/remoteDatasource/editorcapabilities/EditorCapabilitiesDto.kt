/*
 * Describes the editor capabilities JSON payload as nested immutable classes. The root holds lists
 * of image filters, text colors and font families; each family nests styles, each style nests
 * specs, and the specs nest three numeric ranges. @JsonClass(generateAdapter = true) asks Moshi
 * for an adapter per class, like the two adapters in this package, which match keys by the @Json
 * names. Every field is non-null with no default, so those adapters reject a JSON null or a
 * missing key.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditorCapabilitiesDto(
    @Json(name = "imageFilters") val imageFilters: List<ImageFilterDto>,
    @Json(name = "textColors") val textColors: List<TextColorDto>,
    @Json(name = "fontFamilies") val fontFamilies: List<FontFamilyDto>
) {
    /**
     * matrix is a flat list of doubles whose length is not checked at this layer, and enabled is
     * carried through as given.
     */
    @JsonClass(generateAdapter = true)
    data class ImageFilterDto(
        @Json(name = "id") val id: String,
        @Json(name = "name") val name: String,
        @Json(name = "matrix") val matrix: List<Double>,
        @Json(name = "enabled") val enabled: Boolean
    )

    /**
     * Each color channel arrives as a separate Int, and no range is enforced on r, g, b or a here.
     */
    @JsonClass(generateAdapter = true)
    data class TextColorDto(
        @Json(name = "r") val r: Int,
        @Json(name = "g") val g: Int,
        @Json(name = "b") val b: Int,
        @Json(name = "a") val a: Int
    )

    @JsonClass(generateAdapter = true)
    data class FontFamilyDto(
        @Json(name = "name") val name: String,
        @Json(name = "styles") val styles: List<StyleDto>
    ) {
        /**
         * One style of a family. url is kept as a plain string and is not parsed or validated.
         */
        @JsonClass(generateAdapter = true)
        data class StyleDto(
            @Json(name = "name") val name: String,
            @Json(name = "specs") val specs: SpecsDto,
            @Json(name = "url") val url: String
        ) {
            /**
             * The three flags are independent booleans, and each range object must be present even
             * when its flag is false.
             */
            @JsonClass(generateAdapter = true)
            data class SpecsDto(
                @Json(name = "isBold") val isBold: Boolean,
                @Json(name = "isItalic") val isItalic: Boolean,
                @Json(name = "isVariable") val isVariable: Boolean,
                @Json(name = "italicRange") val italicRange: ItalicRangeDto,
                @Json(name = "weightRange") val weightRange: WeightRangeDto,
                @Json(name = "widthRange") val widthRange: WidthRangeDto
            )

            /**
             * min, max and default are Ints while step is a Double, and no ordering among min,
             * default and max is checked.
             */
            @JsonClass(generateAdapter = true)
            data class ItalicRangeDto(
                @Json(name = "default") val default: Int,
                @Json(name = "max") val max: Int,
                @Json(name = "min") val min: Int,
                @Json(name = "step") val step: Double
            )

            /**
             * Same shape and rules as ItalicRangeDto, kept as a separate type so each range has
             * its own adapter.
             */
            @JsonClass(generateAdapter = true)
            data class WeightRangeDto(
                @Json(name = "default") val default: Int,
                @Json(name = "max") val max: Int,
                @Json(name = "min") val min: Int,
                @Json(name = "step") val step: Double
            )

            @JsonClass(generateAdapter = true)
            data class WidthRangeDto(
                @Json(name = "default") val default: Int,
                @Json(name = "max") val max: Int,
                @Json(name = "min") val min: Int,
                @Json(name = "step") val step: Double
            )
        }
    }
}
