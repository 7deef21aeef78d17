/*
 * Converts LabelFileModel to and from a JSON object with the string keys "name" and "shortName".
 * fromJson accepts them in any order, skips other keys and builds the model after endObject.
 * toJson writes name, then shortName.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LabelFileModelJsonAdapter(moshi: Moshi) : JsonAdapter<LabelFileModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName")

    /**
     * Used for both keys; "name" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): LabelFileModel {
        reader.beginObject()
        var name: String? = null
        var shortName: String? = null
        while (reader.hasNext()) {
            // 0 is "name", 1 is "shortName", -1 is any other key; a repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> shortName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shortName", "shortName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws here naming it; a JSON null has already failed inside the loop.
        return LabelFileModel(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                shortName = shortName ?: throw Util.missingProperty("shortName", "shortName",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LabelFileModel?) {
        // Null values throw; use nullSafe() to write nullable labels.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("shortName")
        stringAdapter.toJson(writer, value.shortName)
        writer.endObject()
    }

    /**
     * 36 is the exact result length: 21 for "GeneratedJsonAdapter(", 14 for "LabelFileModel", 1
     * for ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LabelFileModel").append(')')
    }
}
