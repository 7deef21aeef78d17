/*
 * Converts DpiDto to and from a JSON object with two required integer fields, minDpi and maxDpi,
 * which share one Int adapter. fromJson accepts the keys in any order and skips unknown ones. It
 * throws once the object closes if either key is absent, and an explicit null throws immediately.
 * No relation between the two values is checked.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DpiDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DpiDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("minDpi", "maxDpi")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "minDpi"
        )

    override fun fromJson(reader: JsonReader): DpiDto {
        reader.beginObject()
        // The locals are boxed Int? so that "not yet seen" can be told apart from a real 0.
        var minDpi: Int? = null
        var maxDpi: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minDpi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minDpi",
                        "minDpi", reader)
                1 -> maxDpi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDpi",
                        "maxDpi", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"minDpi": 150}, the loop ends with maxDpi still null and missingProperty reports
        // maxDpi.
        return DpiDto(
            minDpi = minDpi ?: throw Util.missingProperty("minDpi", "minDpi", reader),
            maxDpi = maxDpi ?: throw Util.missingProperty("maxDpi", "maxDpi", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DpiDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minDpi")
        intAdapter.toJson(writer, value.minDpi)
        writer.name("maxDpi")
        intAdapter.toJson(writer, value.maxDpi)
        writer.endObject()
    }

    /**
     * 28 = 21 for the prefix, 6 for "DpiDto" and 1 for ")".
     */
    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("DpiDto").append(')') }
}
