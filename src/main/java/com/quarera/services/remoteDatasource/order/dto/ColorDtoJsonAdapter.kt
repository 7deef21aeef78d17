/*
 * Reads and writes the JSON object of a ColorDto, whose four integer channels are all required.
 * fromJson puts each channel into a nullable local, keyed by its index in options, and throws when
 * a channel is null. After endObject it throws for the first channel that never appeared, checking
 * r, g, b and a in that order. It builds the DTO only once all four are set, and toJson writes the
 * channels in the same fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ColorDto>() {

    /**
     * Positions 0 to 3 map to r, g, b and a, and the when branches depend on this order.
     */
    private val options = JsonReader.Options.of("r", "g", "b", "a")

    /**
     * javaPrimitiveType is non-null for Int, so the !! cannot fail; one adapter reads all four
     * channels.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(),
        "r"
    )

    override fun fromJson(reader: JsonReader): ColorDto {
        var red: Int? = null
        var green: Int? = null
        var blue: Int? = null
        var alpha: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    red = intAdapter.fromJson(reader)
                    if (red == null) {
                        throw Util.unexpectedNull("r", "r", reader)
                    }
                }

                1 -> {
                    green = intAdapter.fromJson(reader)
                    if (green == null) {
                        throw Util.unexpectedNull("g", "g", reader)
                    }
                }

                2 -> {
                    blue = intAdapter.fromJson(reader)
                    if (blue == null) {
                        throw Util.unexpectedNull("b", "b", reader)
                    }
                }

                3 -> {
                    alpha = intAdapter.fromJson(reader)
                    if (alpha == null) {
                        throw Util.unexpectedNull("a", "a", reader)
                    }
                }

                -1 -> {
                    // selectName does not consume a name it cannot match, so the name is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (red == null) {
            throw Util.missingProperty("r", "r", reader)
        }
        if (green == null) {
            throw Util.missingProperty("g", "g", reader)
        }
        // For {"r":1,"g":2,"a":4}, red and green pass and this throws for b, even though a is
        // present.
        if (blue == null) {
            throw Util.missingProperty("b", "b", reader)
        }
        if (alpha == null) {
            throw Util.missingProperty("a", "a", reader)
        }

        // Arguments are positional, so they must stay in the constructor order r, g, b, a.
        return ColorDto(
            red,
            green,
            blue,
            alpha
        )
    }

    override fun toJson(writer: JsonWriter, value: ColorDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("r")
        intAdapter.toJson(writer, value.r)
        writer.name("g")
        intAdapter.toJson(writer, value.g)
        writer.name("b")
        intAdapter.toJson(writer, value.b)
        writer.name("a")
        intAdapter.toJson(writer, value.a)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(30) { append("GeneratedJsonAdapter(ColorDto)") }
    }
}
