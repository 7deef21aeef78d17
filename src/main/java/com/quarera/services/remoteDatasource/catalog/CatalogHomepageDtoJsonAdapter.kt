package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Converts CatalogHomepageDto. Unknown keys are skipped.
 */
class CatalogHomepageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogHomepageDto>() {
    private val options = JsonReader.Options.of("id", "categoryHomepages")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val listOfCatalogCategoryHomepageDtoAdapter: JsonAdapter<List<CatalogCategoryHomepageDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CatalogCategoryHomepageDto::class.java), emptySet(), "categoryHomepages")

    override fun toString() = "GeneratedJsonAdapter(CatalogHomepageDto)"

    override fun fromJson(reader: JsonReader): CatalogHomepageDto {
        var id: String? = null
        var categoryHomepages: List<CatalogCategoryHomepageDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> categoryHomepages = listOfCatalogCategoryHomepageDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryHomepages", "categoryHomepages", reader)
            }
        }
        reader.endObject()
        return CatalogHomepageDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            categoryHomepages = categoryHomepages ?: throw Util.missingProperty("categoryHomepages", "categoryHomepages", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogHomepageDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("categoryHomepages")
        listOfCatalogCategoryHomepageDtoAdapter.toJson(writer, value_.categoryHomepages)
        writer.endObject()
    }
}
