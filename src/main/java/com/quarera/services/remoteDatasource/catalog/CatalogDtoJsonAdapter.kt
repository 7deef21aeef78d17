package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Converts CatalogDto. Unknown keys are skipped.
 */
class CatalogDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogDto>() {
    private val options = JsonReader.Options.of("id", "name", "sections", "categories")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val listOfCatalogSectionDtoAdapter: JsonAdapter<List<CatalogSectionDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CatalogSectionDto::class.java), emptySet(), "sections")

    private val listOfCatalogCategorySummaryDtoAdapter: JsonAdapter<List<CatalogCategorySummaryDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CatalogCategorySummaryDto::class.java), emptySet(), "categories")

    override fun toString() = "GeneratedJsonAdapter(CatalogDto)"

    override fun fromJson(reader: JsonReader): CatalogDto {
        var id: String? = null
        var name: String? = null
        var sections: List<CatalogSectionDto>? = null
        var categories: List<CatalogCategorySummaryDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> sections = listOfCatalogSectionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
                3 -> categories = listOfCatalogCategorySummaryDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories", "categories", reader)
            }
        }
        reader.endObject()
        return CatalogDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
            categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("sections")
        listOfCatalogSectionDtoAdapter.toJson(writer, value_.sections)
        writer.name("categories")
        listOfCatalogCategorySummaryDtoAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
