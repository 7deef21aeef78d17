/*
 * Reads and writes InnerBordersFileModel as a JSON object of four numbers. fromJson gathers
 * minStart, minEnd, maxStart and maxEnd into nullable locals in whatever order they arrive and
 * skips unknown keys. It constructs the model only after the object closes. toJson emits the four
 * keys in a fixed order. A single Float adapter from the supplied Moshi instance handles every
 * field.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InnerBordersFileModelJsonAdapter(moshi: Moshi) : JsonAdapter<InnerBordersFileModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("minStart", "minEnd",
            "maxStart", "maxEnd")

    /**
     * Shared by all four keys; the "minStart" argument only names the lookup.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            "minStart")

    override fun fromJson(reader: JsonReader): InnerBordersFileModel {
        reader.beginObject()
        var minStart: Float? = null
        var minEnd: Float? = null
        var maxStart: Float? = null
        var maxEnd: Float? = null
        while (reader.hasNext()) {
            // Indexes 0 to 3 follow the order of names in options; -1 means an unrecognised key,
            // whose name and value are both skipped so the reader stays on the next key.
            when (reader.selectName(options)) {
                // A JSON null for any bound throws immediately instead of being stored.
                0 -> minStart = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("minStart", "minStart", reader)
                1 -> minEnd = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("minEnd", "minEnd", reader)
                2 -> maxStart = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxStart", "maxStart", reader)
                3 -> maxEnd = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxEnd", "maxEnd", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any bound absent from the object throws here, e.g.
        // {"minStart":0,"minEnd":1,"maxStart":2} fails on maxEnd.
        return InnerBordersFileModel(
                minStart = minStart ?: throw Util.missingProperty("minStart", "minStart",
                        reader),
                minEnd = minEnd ?: throw Util.missingProperty("minEnd", "minEnd", reader),
                maxStart = maxStart ?: throw Util.missingProperty("maxStart", "maxStart",
                        reader),
                maxEnd = maxEnd ?: throw Util.missingProperty("maxEnd", "maxEnd", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: InnerBordersFileModel?) {
        // A null model is rejected; callers needing null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minStart")
        floatAdapter.toJson(writer, value.minStart)
        writer.name("minEnd")
        floatAdapter.toJson(writer, value.minEnd)
        writer.name("maxStart")
        floatAdapter.toJson(writer, value.maxStart)
        writer.name("maxEnd")
        floatAdapter.toJson(writer, value.maxEnd)
        writer.endObject()
    }

    /**
     * 43 fits exactly: 21 characters of prefix, 21 of "InnerBordersFileModel", 1 for ")".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("InnerBordersFileModel").append(')')
    }
}
