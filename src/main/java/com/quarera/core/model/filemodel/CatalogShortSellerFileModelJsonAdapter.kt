/*
 * Converts CatalogShortSellerFileModel to and from a JSON object with the keys id, icon and text.
 * The id goes through Moshi's primitive int adapter, and both strings go through one shared string
 * adapter. fromJson requires every key and rejects explicit nulls.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CatalogShortSellerFileModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogShortSellerFileModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "icon", "text")

    /**
     * Requested with the primitive int type, so the JSON value must be readable as an Int.
     */
    private val intAdapter =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * Also used for text, despite being requested under the icon name.
     */
    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "icon")

    override fun fromJson(reader: JsonReader): CatalogShortSellerFileModel? {
        var id: Int? = null
        var icon: String? = null
        var text: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is id, 1 is icon and 2 is text. Unknown keys are skipped, and a repeated key
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> icon = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("icon", "icon", reader)
                2 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with only icon and text fails here, with a missing-property error for id.
        return CatalogShortSellerFileModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CatalogShortSellerFileModel?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    /**
     * Capacity 49: 21 prefix characters, 27 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CatalogShortSellerFileModel").append(')')
    }
}
