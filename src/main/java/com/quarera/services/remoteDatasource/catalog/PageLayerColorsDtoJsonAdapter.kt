/*
 * Converts a JSON object into a PageLayerColorsDto and back. One Float adapter handles brightness,
 * contrast and saturation, and a separate adapter handles the optional filter. Reading walks the
 * keys in any order and skips unknown ones. The three floats must each appear with a non-null
 * value, while filter stays null when its key is missing. Writing passes all four keys to the
 * writer in the fixed order brightness, contrast, saturation, filter.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PageLayerColorsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLayerColorsDto>() {
    /**
     * Positions 0 to 2 map to the three float branches and position 3 maps to filter, matching the
     * when below.
     */
    private val options = JsonReader.Options.of("brightness", "contrast", "saturation", "filter")

    private val floatAdapter = moshi.adapter<Float>(Float::class.java, emptySet(), "brightness")

    private val nullablePageLayerFilterDtoAdapter =
        moshi.adapter<PageLayerFilterDto?>(
            PageLayerFilterDto::class.java,
            emptySet(),
            "filter",
        )

    override fun toString() = "GeneratedJsonAdapter(PageLayerColorsDto)"

    override fun fromJson(reader: JsonReader): PageLayerColorsDto {
        reader.beginObject()
        var brightness: Float? = null
        var contrast: Float? = null
        var saturation: Float? = null
        var filter: PageLayerFilterDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> brightness = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brightness", "brightness", reader)
                1 -> contrast = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contrast", "contrast", reader)
                2 -> saturation = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saturation", "saturation", reader)
                // The result is stored without a null check, so a null returned by the filter
                // adapter becomes a null filter rather than an error.
                3 -> filter = nullablePageLayerFilterDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Floats are held as Float? while reading so that "not seen" can be told apart from 0.0.
        // For example, {"contrast":1,"saturation":1} fails here on brightness, which is checked
        // first.
        return PageLayerColorsDto(
            brightness = brightness ?: throw Util.missingProperty("brightness", "brightness", reader),
            contrast = contrast ?: throw Util.missingProperty("contrast", "contrast", reader),
            saturation = saturation ?: throw Util.missingProperty("saturation", "saturation", reader),
            filter = filter,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PageLayerColorsDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("brightness")
        floatAdapter.toJson(writer, value_.brightness)
        writer.name("contrast")
        floatAdapter.toJson(writer, value_.contrast)
        writer.name("saturation")
        floatAdapter.toJson(writer, value_.saturation)
        writer.name("filter")
        nullablePageLayerFilterDtoAdapter.toJson(writer, value_.filter)
        writer.endObject()
    }
}
