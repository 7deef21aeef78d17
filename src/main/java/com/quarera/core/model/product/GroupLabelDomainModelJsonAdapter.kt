/*
 * Reads and writes GroupLabelDomainModel as a JSON object with one required "name" member,
 * skipping any other member while reading. A null name fails immediately and a missing one fails
 * after endObject; a repeated name keeps the last value. Writing emits only the name member.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupLabelDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<GroupLabelDomainModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "name")

    /**
     * The capacity 43 equals the result length: 21 prefix characters, 21 for the class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("GroupLabelDomainModel").append(')')
        }

    override fun fromJson(reader: JsonReader): GroupLabelDomainModel {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // With a single option, selectName yields 0 for "name" and -1 for everything else,
            // which is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GroupLabelDomainModel(
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupLabelDomainModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
