/*
 * Reads and writes OrderItemPagesFontColorInputDto as a JSON object with four float members, r, g,
 * b and a, using Moshi's JsonReader and JsonWriter. The constructor gets one float adapter from
 * the Moshi instance and reuses it for all four channels. fromJson keeps each channel in a
 * nullable local, skips unknown members, and checks that all four were seen only after the closing
 * brace, then builds the DTO. toJson writes the four members in the fixed order r, g, b, a.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemPagesFontColorInputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemPagesFontColorInputDto>() {

    /**
     * selectName returns the position of the matched name in this list, so the order r, g, b, a
     * must match the 0 to 3 branches in fromJson. Reordering one without the other would store
     * channels in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("r", "g", "b", "a")

    /**
     * One adapter is shared by all four channels because they have the same type. The primitive
     * float type is requested, which matches the DTO's non-null Float parameters.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "r",
    )

    override fun fromJson(reader: JsonReader): OrderItemPagesFontColorInputDto? {
        // Each local starts as null, so a null after the loop means that member never appeared. A
        // repeated member overwrites the earlier value, so {"r":0.1,"r":0.9} yields r = 0.9.
        var red: Float? = null
        var green: Float? = null
        var blue: Float? = null
        var alpha: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"r":0.5,"g":1,"b":0,"a":1,"x":3} the names map to 0, 1, 2, 3 and -1. So x is
            // skipped and the result is (0.5, 1.0, 0.0, 1.0).
            when (reader.selectName(options)) {
                0 -> {
                    // A null result from the float adapter becomes a JsonDataException that names
                    // the r member and the reader's current path.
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
                    // The value is skipped along with the name so the reader is positioned at the
                    // next member. A nested object or array in the value is skipped whole.
                    reader.skipValue()
                }
            }
        }
        // Members are checked only after endObject, so a missing channel is reported once the
        // whole object has been consumed.
        reader.endObject()
        // Each absent channel raises a JsonDataException through missingProperty. The checks run
        // in the order r, g, b, a, so an object lacking both g and a reports g.
        return OrderItemPagesFontColorInputDto(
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

    override fun toJson(writer: JsonWriter, value: OrderItemPagesFontColorInputDto?) {
        // A null DTO is rejected rather than written as JSON null. Callers that need null output
        // must use this adapter through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Members are always written as r, g, b, a, whatever order they were read in. For example,
        // (0.5, 1.0, 0.0, 1.0) becomes {"r":0.5,"g":1.0,"b":0.0,"a":1.0}.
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
     * The capacity 53 equals the length of the appended text: 21 characters for the prefix with
     * its parenthesis, 31 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
                append("GeneratedJsonAdapter(").append("OrderItemPagesFontColorInputDto").append(')')
            }
}
