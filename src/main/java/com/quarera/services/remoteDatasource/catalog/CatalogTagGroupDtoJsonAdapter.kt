/*
 * Converts a JSON object with the keys "id" and "label" into a CatalogTagGroupDto and back, using
 * one shared String adapter for both fields. Reading accepts the keys in any order, skips unknown
 * keys, and requires both fields to be present and non-null. Writing emits id, then label.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CatalogTagGroupDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogTagGroupDto>() {
    /**
     * The position of each name in this list is the index selectName returns, so 0 means "id" and
     * 1 means "label". Reordering the list requires reordering the when branches below.
     */
    private val options = JsonReader.Options.of("id", "label")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    override fun toString() = "GeneratedJsonAdapter(CatalogTagGroupDto)"

    override fun fromJson(reader: JsonReader): CatalogTagGroupDto {
        reader.beginObject()
        var id: String? = null
        var label: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null value fails at once, while a repeated key simply overwrites the
                // earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
            }
        }
        reader.endObject()
        return CatalogTagGroupDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogTagGroupDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }
}
