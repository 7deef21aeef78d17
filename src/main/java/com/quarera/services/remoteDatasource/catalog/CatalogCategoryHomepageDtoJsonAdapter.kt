package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts CatalogCategoryHomepageDto. Unknown keys are skipped.
 */
class CatalogCategoryHomepageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogCategoryHomepageDto>() {
    private val options = JsonReader.Options.of("id", "previewUrl", "iconUrl", "name", "rank")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "rank")

    override fun toString() = "GeneratedJsonAdapter(CatalogCategoryHomepageDto)"

    override fun fromJson(reader: JsonReader): CatalogCategoryHomepageDto {
        var id: String? = null
        var previewUrl: String? = null
        var iconUrl: String? = null
        var name: String? = null
        var rank: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> previewUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewUrl", "previewUrl", reader)
                2 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
            }
        }
        reader.endObject()
        return CatalogCategoryHomepageDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            previewUrl = previewUrl ?: throw Util.missingProperty("previewUrl", "previewUrl", reader),
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogCategoryHomepageDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("previewUrl")
        stringAdapter.toJson(writer, value_.previewUrl)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.endObject()
    }
}
