/*
 * Converts ProductPageProductLabelsDto to and from a JSON object with keys name, shortName and
 * size. fromJson reads the keys in any order into locals and builds the DTO only after the object
 * closes. A JSON null in a required key therefore fails at once, while a missing required key
 * fails only at the end.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPageProductLabelsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductPageProductLabelsDto>() {

    /**
     * Key order sets the indexes selectName returns: 0 is name, 1 is shortName, 2 is size, and -1
     * is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName", "size")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "size")

    override fun fromJson(reader: JsonReader): ProductPageProductLabelsDto {
        var name: String? = null
        var shortName: String? = null
        var size: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped with their values, and a repeated known key keeps
                    // its last value.
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                1 -> {
                    shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName", "shortName", reader)
                }

                2 -> {
                    // An absent key and a JSON null both leave size null.
                    size = nullableStringAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        return ProductPageProductLabelsDto(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
            size = size
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductPageProductLabelsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("shortName")
        stringAdapter.toJson(writer, value.shortName)
        writer.name("size")
        // A null size is written as null or dropped, depending on the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value.size)
        writer.endObject()
    }

    /**
     * Capacity 49 equals the result length: 21 for the prefix, 27 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ProductPageProductLabelsDto").append(')')
    }
}
