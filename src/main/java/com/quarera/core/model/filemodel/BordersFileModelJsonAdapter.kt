/*
 * Converts BordersFileModel to and from a JSON object. Each property goes to a nullable adapter
 * that is fetched from Moshi once, at construction. toJson always writes outer before inner.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BordersFileModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BordersFileModel>() {

    /**
     * Index 0 means outer and 1 means inner, and the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("outer", "inner")

    private val nullableOuterBordersFileModelAdapter =
        moshi.adapter<OuterBordersFileModel?>(OuterBordersFileModel::class.java, emptySet(), "outer")

    private val nullableInnerBordersFileModelAdapter =
        moshi.adapter<InnerBordersFileModel?>(InnerBordersFileModel::class.java, emptySet(), "inner")

    override fun fromJson(reader: JsonReader): BordersFileModel? {
        var outer: OuterBordersFileModel? = null
        var inner: InnerBordersFileModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their value. A repeated key
            // overwrites the earlier value, and an absent key leaves its property null.
            when (reader.selectName(options)) {
                0 -> outer = nullableOuterBordersFileModelAdapter.fromJson(reader)
                1 -> inner = nullableInnerBordersFileModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BordersFileModel(outer, inner)
    }

    override fun toJson(writer: JsonWriter, value: BordersFileModel?) {
        // A null model is rejected, so callers that need null output must wrap the adapter with
        // nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("outer")
        nullableOuterBordersFileModelAdapter.toJson(writer, value.outer)
        writer.name("inner")
        nullableInnerBordersFileModelAdapter.toJson(writer, value.inner)
        writer.endObject()
    }

    /**
     * Capacity 38 is exact: 21 characters of prefix, 16 of class name and one closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("BordersFileModel").append(')')
    }
}
