/*
 * Converts DpiFileModel to and from a JSON object with the integer keys minDpi and maxDpi.
 * fromJson matches each key against a fixed options table and reads matched values through one
 * shared Int adapter. Unknown keys are skipped, and both fields are checked only after the object
 * closes. toJson writes the two keys in a fixed order through the same Int adapter.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A functional json adapter for [DpiFileModel]
 */
class DpiFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DpiFileModel>() {
    /**
     * The index of each name here is the branch number in fromJson: 0 is minDpi and 1 is maxDpi,
     * so reordering this list would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minDpi", "maxDpi")
    /**
     * A single Int adapter serves both fields; the trailing name only labels the property in
     * Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(), "minDpi")

    override fun fromJson(reader: JsonReader): DpiFileModel? {
        var minDpi: Int? = null
        var maxDpi: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either bound throws at once, and a repeated key keeps its last
                // value.
                0 -> minDpi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minDpi", "minDpi", reader)
                1 -> maxDpi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDpi", "maxDpi", reader)
                -1 -> {
                    // selectName returns -1 for any key not in options; skipping both the name and
                    // its whole value keeps the reader aligned on the next key.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so an input such as {"minDpi": 96} is read fully and
        // then fails with missingProperty for maxDpi.
        if (minDpi == null) throw Util.missingProperty("minDpi", "minDpi", reader)
        if (maxDpi == null) throw Util.missingProperty("maxDpi", "maxDpi", reader)
        return DpiFileModel(minDpi, maxDpi)
    }

    override fun toJson(writer: JsonWriter, value: DpiFileModel?) {
        if (value == null) {
            // A null value cannot be written here; callers must wrap the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minDpi")
        intAdapter.toJson(writer, value.minDpi)
        writer.name("maxDpi")
        intAdapter.toJson(writer, value.maxDpi)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DpiFileModel)"
    }
}
