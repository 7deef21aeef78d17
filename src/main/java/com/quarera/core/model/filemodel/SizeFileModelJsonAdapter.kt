/*
 * Maps SizeFileModel to a JSON object with two required numeric keys, "min" and "max". One float
 * adapter serves both fields, and fromJson fails on a missing or null value while skipping any
 * other key.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SizeFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SizeFileModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    /**
     * The primitive float type is requested because neither field is nullable, and the same
     * instance is reused for min and max.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
        emptySet(), "min")

    override fun fromJson(reader: JsonReader): SizeFileModel {
        var min: Float? = null
        var max: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> min = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min",
                    reader)
                1 -> max = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max",
                    reader)
                -1 -> {
                    // Unknown keys such as "unit" are consumed name and value together, so the
                    // reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SizeFileModel(
            min ?: throw Util.missingProperty("min", "min", reader),
            max ?: throw Util.missingProperty("max", "max", reader))
    }

    override fun toJson(writer: JsonWriter, value: SizeFileModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes min before max regardless of the order in which they were read.
        writer.beginObject()
        writer.name("min")
        floatAdapter.toJson(writer, value.min)
        writer.name("max")
        floatAdapter.toJson(writer, value.max)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SizeFileModel)"
}
