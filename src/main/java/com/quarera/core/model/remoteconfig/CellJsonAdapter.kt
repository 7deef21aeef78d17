/*
 * Reads and writes Cell as a JSON object with the keys id, title and imageURL. One String adapter
 * from Moshi serves all three fields. fromJson collects the values and skips other keys, then
 * checks them in the order id, title, imageURL, so the first missing one is the one reported.
 * toJson writes the same keys in that order.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CellJsonAdapter(moshi: Moshi) : JsonAdapter<Cell>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "imageURL")
    /**
     * The id argument labels the field for Moshi's lookup, yet this adapter is reused for title
     * and imageURL too.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): Cell {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var imageURL: String? = null
        while (reader.hasNext()) {
            // Each matched key overwrites its variable, so a repeated key keeps its last value; a
            // JSON null for any of them throws at once.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id != null) {
                        continue
                    } else {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title != null) {
                        continue
                    } else {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    imageURL = stringAdapter.fromJson(reader)
                    if (imageURL != null) {
                        continue
                    } else {
                        throw Util.unexpectedNull("imageURL", "imageURL", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A null here can only mean an absent key, since explicit nulls threw in the loop; for
        // example, an object with just title and imageURL fails on id.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else {
            if (title == null) {
                throw Util.missingProperty("title", "title", reader)
            } else {
                if (imageURL != null) {
                    return Cell(id, title, imageURL)
                } else {
                    throw Util.missingProperty("imageURL", "imageURL", reader)
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Cell?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("imageURL")
        stringAdapter.toJson(writer, value_.imageURL)
        writer.endObject()
    }

    override fun toString(): String {
        // 26 is the length of GeneratedJsonAdapter(Cell): 21 + 4 + 1.
        val stringBuilder = StringBuilder(26)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append("Cell")
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
