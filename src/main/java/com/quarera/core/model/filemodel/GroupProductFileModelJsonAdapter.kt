/*
 * Converts GroupProductFileModel to and from a JSON object with the keys "id", "default" and
 * "projectionUrl". fromJson stores each key in a nullable local as it arrives, so the keys may
 * come in any order. It builds the model only after endObject. toJson writes the three keys back
 * in that fixed order. Both directions share the String and Boolean adapters taken once from the
 * Moshi instance passed in.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GroupProductFileModelJsonAdapter(moshi: Moshi) : JsonAdapter<GroupProductFileModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "default", "projectionUrl")

    /**
     * One String adapter serves both "id" and "projectionUrl"; the "id" argument only labels the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "default")

    override fun fromJson(reader: JsonReader): GroupProductFileModel {
        reader.beginObject()
        var id: String? = null
        var `default`: Boolean? = null
        var projectionUrl: String? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options (0 to 2), or -1 for any other key; a
            // repeated key overwrites its earlier value.
            when (reader.selectName(options)) {
                // A JSON null for a known key throws here at once, before any check for missing
                // keys.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> `default` = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("default", "default", reader)
                2 -> projectionUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("projectionUrl", "projectionUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, so construction throws naming it, e.g. an object
        // lacking "projectionUrl".
        return GroupProductFileModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                default = `default` ?: throw Util.missingProperty("default", "default",
                        reader),
                projectionUrl = projectionUrl ?: throw Util.missingProperty("projectionUrl",
                        "projectionUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupProductFileModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.name("projectionUrl")
        stringAdapter.toJson(writer, value.projectionUrl)
        writer.endObject()
    }

    /**
     * 43 is the exact result length: 21 for "GeneratedJsonAdapter(", 21 for
     * "GroupProductFileModel", 1 for ")".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GroupProductFileModel").append(')')
    }
}
