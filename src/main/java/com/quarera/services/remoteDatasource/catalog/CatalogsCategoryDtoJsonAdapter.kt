/*
 * Converts a JSON object with the keys "id" and "name" into a CatalogsCategoryDto and back,
 * through one shared String adapter. Reading matches keys in any order, skips unknown ones, and
 * fails on a missing or null field. Writing emits id, then name.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CatalogsCategoryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogsCategoryDto>() {
    /**
     * Index 0 of this list selects the "id" branch and index 1 selects the "name" branch below.
     * selectName returns -1 for any other key.
     */
    private val options = JsonReader.Options.of("id", "name")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    override fun toString() = "GeneratedJsonAdapter(CatalogsCategoryDto)"

    override fun fromJson(reader: JsonReader): CatalogsCategoryDto {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // Both checks run only after endObject, so a key that never appeared fails here. For
        // example, {"id":"a"} throws for the missing "name".
        return CatalogsCategoryDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogsCategoryDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
