/*
 * Converts GroupLabelFileModel to and from a JSON object with a single required string key, name.
 * fromJson reads name through a String adapter, skips every other key, and fails if name is absent
 * or null. toJson writes only that one key.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A functional json adapter for [GroupLabelFileModel]
 */
class GroupLabelFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupLabelFileModel>() {
    /**
     * The only option, so selectName returns 0 for name and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "name")

    override fun fromJson(reader: JsonReader): GroupLabelFileModel? {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for name throws here instead of being stored.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Other keys are consumed with their values, so {"name": "A", "extra": {}}
                    // still reads as name A.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this check and fails with missingProperty for name.
        if (name == null) throw Util.missingProperty("name", "name", reader)
        return GroupLabelFileModel(name)
    }

    override fun toJson(writer: JsonWriter, value: GroupLabelFileModel?) {
        // Null values are refused; wrapping with nullSafe lets nulls be written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GroupLabelFileModel)"
    }
}
