/*
 * Reads and writes the JSON object of ColorsDto, which has three required floats and an optional
 * nested filter object. fromJson matches each name by its index in options. It rejects a null
 * float at once and a missing float after endObject. filter is read through a separate adapter
 * that Moshi supplies for ColorsDto.FilterDto, and it may stay null. toJson writes the four names
 * in a fixed order and hands the filter value to that nested adapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ColorsDto>() {

    /**
     * Index 3 is filter, the only name whose branch does no null check.
     */
    private val options = JsonReader.Options.of("brightness", "contrast", "saturation", "filter")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!, emptySet(),
        "brightness"
    )
    /**
     * The nested object's own fields are checked by whichever adapter Moshi resolves for
     * FilterDto, not by this class.
     */
    private val nullableFilterDtoAdapter: JsonAdapter<ColorsDto.FilterDto?> = moshi.adapter(
        ColorsDto.FilterDto::class.java, emptySet(), "filter"
    )

    override fun fromJson(reader: JsonReader): ColorsDto {
        var brightness: Float? = null
        var contrast: Float? = null
        var saturation: Float? = null
        var filter: ColorsDto.FilterDto? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    brightness = floatAdapter.fromJson(reader)
                    if (brightness == null) {
                        throw Util.unexpectedNull("brightness", "brightness", reader)
                    }
                }

                1 -> {
                    contrast = floatAdapter.fromJson(reader)
                    if (contrast == null) {
                        throw Util.unexpectedNull("contrast", "contrast", reader)
                    }
                }

                2 -> {
                    saturation = floatAdapter.fromJson(reader)
                    if (saturation == null) {
                        throw Util.unexpectedNull("saturation", "saturation", reader)
                    }
                }

                3 -> {
                    // A JSON null and an absent filter both leave filter null, and the DTO is
                    // still built.
                    filter = nullableFilterDtoAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // There is no check for filter, so {"brightness":1,"contrast":1,"saturation":1} is valid
        // input.
        if (brightness == null) {
            throw Util.missingProperty("brightness", "brightness", reader)
        }
        if (contrast == null) {
            throw Util.missingProperty("contrast", "contrast", reader)
        }
        if (saturation == null) {
            throw Util.missingProperty("saturation", "saturation", reader)
        }

        // Arguments are positional and follow the constructor order brightness, contrast,
        // saturation, filter.
        return ColorsDto(
            brightness,
            contrast,
            saturation,
            filter
        )
    }

    override fun toJson(writer: JsonWriter, value: ColorsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("brightness")
        floatAdapter.toJson(writer, value.brightness)
        writer.name("contrast")
        floatAdapter.toJson(writer, value.contrast)
        writer.name("saturation")
        floatAdapter.toJson(writer, value.saturation)
        writer.name("filter")

        nullableFilterDtoAdapter.toJson(writer, value.filter)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(31) { append("GeneratedJsonAdapter(ColorsDto)") }
    }
}
