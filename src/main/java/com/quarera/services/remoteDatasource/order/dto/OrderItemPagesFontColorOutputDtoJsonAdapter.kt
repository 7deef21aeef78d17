/*
 * Converts OrderItemPagesFontColorOutputDto to and from a four-member JSON object of floats r, g,
 * b and a. One float adapter, obtained from Moshi at construction, handles every channel. fromJson
 * fills one nullable local per channel while walking the members and ignores unrecognised names.
 * It checks that each channel is present only after the object is closed. toJson emits the
 * channels in a fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemPagesFontColorOutputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemPagesFontColorOutputDto>() {

    /**
     * The indices returned by selectName follow this list, so index 0 is r and index 3 is a. The
     * when branches in fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("r", "g", "b", "a")

    /**
     * Reused for every channel, because all four share the primitive float type that the DTO's
     * non-null Float properties require.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "r",
    )

    override fun fromJson(reader: JsonReader): OrderItemPagesFontColorOutputDto? {
        // A local that is still null after the loop marks a channel that never appeared. If a name
        // repeats, the last value wins, so {"a":0.2,"a":1} leaves a = 1.0.
        var red: Float? = null
        var green: Float? = null
        var blue: Float? = null
        var alpha: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // With {"b":0.25,"extra":[1,2],"r":1,"g":0,"a":0.5} the branches run as 2, -1, 0, 1,
            // 3. The result is r 1.0, g 0.0, b 0.25, a 0.5.
            when (reader.selectName(options)) {
                0 -> {
                    // If the float adapter yields null, Util.unexpectedNull builds a
                    // JsonDataException carrying the member name and the reader path, and that
                    // exception is thrown.
                    red = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "r",
                                "r",
                                reader,
                            )
                }
                1 -> {
                    green = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "g",
                                "g",
                                reader,
                            )
                }
                2 -> {
                    blue = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "b",
                                "b",
                                reader,
                            )
                }
                3 -> {
                    alpha = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "a",
                                "a",
                                reader,
                            )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value as the next token and break the
                    // following selectName call. So the value is consumed too, including any
                    // nested array or object.
                    reader.skipValue()
                }
            }
        }
        // The missing-channel checks come after endObject, so the reader has consumed the closing
        // brace before any such error is thrown.
        reader.endObject()
        // The elvis checks test r, g, b, a in turn, and the first absent one throws through
        // missingProperty. An object with only r and g fails on b.
        return OrderItemPagesFontColorOutputDto(
            r = red ?: throw Util.missingProperty(
                "r",
                "r",
                reader,
            ),
            g = green ?: throw Util.missingProperty(
                "g",
                "g",
                reader,
            ),
            b = blue ?: throw Util.missingProperty(
                "b",
                "b",
                reader,
            ),
            a = alpha ?: throw Util.missingProperty(
                "a",
                "a",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItemPagesFontColorOutputDto?) {
        // Writing a null DTO throws instead of emitting JSON null. For nullable values, wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output order is fixed at r, g, b, a, whatever order the input used, so
        // {"a":1,"r":0,"g":0,"b":0} is written back as {"r":0.0,"g":0.0,"b":0.0,"a":1.0}.
        writer.beginObject()
        writer.name("r")
        floatAdapter.toJson(writer, value.r)
        writer.name("g")
        floatAdapter.toJson(writer, value.g)
        writer.name("b")
        floatAdapter.toJson(writer, value.b)
        writer.name("a")
        floatAdapter.toJson(writer, value.a)
        writer.endObject()
    }

    /**
     * 54 is the exact length of the result: 21 characters of prefix, 32 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(54) {
                append("GeneratedJsonAdapter(").append("OrderItemPagesFontColorOutputDto").append(')')
            }
}
