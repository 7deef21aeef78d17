package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts CatalogCategorySummaryDto. Unknown keys are skipped.
 */
class CatalogCategorySummaryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogCategorySummaryDto>() {
    private val options = JsonReader.Options.of("id", "section", "name", "previewUrl", "rank")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "previewUrl")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "rank")

    override fun toString() = "GeneratedJsonAdapter(CatalogCategorySummaryDto)"

    override fun fromJson(reader: JsonReader): CatalogCategorySummaryDto {
        var id: String? = null
        var section: String? = null
        var name: String? = null
        var previewUrl: String? = null
        var rank: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> section = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section", "section", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> previewUrl = nullableStringAdapter.fromJson(reader)
                4 -> rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
            }
        }
        reader.endObject()
        return CatalogCategorySummaryDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            section = section ?: throw Util.missingProperty("section", "section", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            previewUrl = previewUrl,
            rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogCategorySummaryDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("section")
        stringAdapter.toJson(writer, value_.section)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("previewUrl")
        nullableStringAdapter.toJson(writer, value_.previewUrl)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.endObject()
    }
}
