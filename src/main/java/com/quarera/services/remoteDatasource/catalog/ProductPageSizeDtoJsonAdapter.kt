/*
 * Converts ProductPageSizeDto to and from a JSON object with Float keys min and max and skips any
 * other key. Both keys are required: a JSON null throws at once, and a missing key throws once the
 * object closes. Nothing ties min to max, so any pair passes through, even one where min is above
 * max.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPageSizeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductPageSizeDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    /**
     * One primitive float adapter serves both min and max.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "min")

    override fun fromJson(reader: JsonReader): ProductPageSizeDto {
        var min: Float? = null
        // Starting from null rather than 0f makes a missing key fail instead of silently becoming
        // zero.
        var max: Float? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    min = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
                }

                1 -> {
                    max = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
                }
            }
        }

        reader.endObject()

        return ProductPageSizeDto(
            min = min ?: throw Util.missingProperty("min", "min", reader),
            max = max ?: throw Util.missingProperty("max", "max", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductPageSizeDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("min")
        floatAdapter.toJson(writer, value.min)
        writer.name("max")
        floatAdapter.toJson(writer, value.max)
        writer.endObject()
    }

    /**
     * 40 = 21 for the prefix + 18 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ProductPageSizeDto").append(')')
    }
}
