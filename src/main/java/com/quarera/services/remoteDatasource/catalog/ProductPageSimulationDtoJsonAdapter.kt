/*
 * Converts ProductPageSimulationDto to and from a JSON object with a url string and integer width
 * and position. fromJson accepts the keys in any order and skips unknown ones with their values.
 * It builds the DTO only after the object closes and throws for any of the three that is missing
 * or JSON null. toJson writes url, width and position in that order and refuses a null value.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPageSimulationDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductPageSimulationDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "position")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * Requested for the primitive int type; this one instance reads and writes both width and
     * position.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "width")

    override fun fromJson(reader: JsonReader): ProductPageSimulationDto {
        var url: String? = null
        var width: Int? = null
        // Nullable locals let a missing key be told apart from a real 0 in the JSON.
        var position: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }

                1 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                }

                2 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "position", reader)
                }
            }
        }

        reader.endObject()

        return ProductPageSimulationDto(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductPageSimulationDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.endObject()
    }

    /**
     * 46 = 21 for the prefix + 24 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ProductPageSimulationDto").append(')')
    }
}
