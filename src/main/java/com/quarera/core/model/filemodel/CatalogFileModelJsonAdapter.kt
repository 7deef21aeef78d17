/*
 * Converts CatalogFileModel to and from a JSON object with one required items array. Each element
 * is handed to a list adapter that Moshi builds for CatalogItemFileModel.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CatalogFileModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogFileModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Built from a parameterized List type, so every array element is read and written by the
     * CatalogItemFileModel adapter that Moshi resolves.
     */
    private val listOfCatalogItemFileModelAdapter =
        moshi.adapter<List<CatalogItemFileModel>>(
            Types.newParameterizedType(List::class.java, CatalogItemFileModel::class.java),
            emptySet(),
            "items",
        )

    override fun fromJson(reader: JsonReader): CatalogFileModel? {
        var items: List<CatalogItemFileModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped. An explicit null for items throws at once as
            // an unexpected null.
            when (reader.selectName(options)) {
                0 -> items = listOfCatalogItemFileModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If items never appeared, construction throws a missing-property error. So an empty
        // object fails, while an empty items array gives an empty catalog.
        return CatalogFileModel(
            items = items ?: throw Util.missingProperty("items", "items", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CatalogFileModel?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("items")
        listOfCatalogItemFileModelAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * Capacity 38: a 21-character prefix, a 16-character class name and one parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CatalogFileModel").append(')')
    }
}
