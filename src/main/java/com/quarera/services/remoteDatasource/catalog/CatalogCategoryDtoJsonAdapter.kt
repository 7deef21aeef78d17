/*
 * Reads and writes CatalogCategoryDto with Moshi. fromJson matches keys against a fixed options
 * table and holds each value in a nullable local, then checks the required ones after the object
 * ends. There are no defaulted parameters, so there is no mask or reflection and the primary
 * constructor is called directly. toJson writes the seven keys in declaration order and hands each
 * value to a per-type adapter.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CatalogCategoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogCategoryDto>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson depend on it:
     * 3 is rank and 6 is productPages.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "description",
        "rank",
        "previewUrl",
        "section",
        "productPages"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Primitive int adapter; because rank is kept in a nullable local, a JSON null is rejected
     * below instead of becoming 0.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "rank")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "previewUrl")

    /**
     * Built from a parameterized List type, so each element is decoded by whatever adapter Moshi
     * supplies for CatalogCategoryProductPageSummaryDto.
     */
    private val listOfCatalogCategoryProductPageSummaryDtoAdapter:
        JsonAdapter<List<CatalogCategoryProductPageSummaryDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CatalogCategoryProductPageSummaryDto::class.java
            ),
            emptySet(),
            "productPages"
        )

    override fun fromJson(reader: JsonReader): CatalogCategoryDto {
        reader.beginObject()

        var id: String? = null
        var name: String? = null
        var description: String? = null
        var rank: Int? = null
        var previewUrl: String? = null
        var section: String? = null
        var productPages: List<CatalogCategoryProductPageSummaryDto>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails immediately for required fields; a key that appears
                // twice keeps its last value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)

                3 -> rank = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rank", "rank", reader)

                // previewUrl has no null check, so both a JSON null and an absent key leave it
                // null.
                4 -> previewUrl = nullableStringAdapter.fromJson(reader)

                5 -> section = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("section", "section", reader)

                6 -> productPages = listOfCatalogCategoryProductPageSummaryDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productPages", "productPages", reader)
            }
        }

        reader.endObject()

        // Missing required keys are checked in this order, so an object lacking both name and rank
        // reports name.
        val resolvedId = id ?: throw Util.missingProperty("id", "id", reader)
        val resolvedName = name ?: throw Util.missingProperty("name", "name", reader)
        val resolvedDescription = description ?: throw Util.missingProperty("description", "description", reader)
        val resolvedRank = rank ?: throw Util.missingProperty("rank", "rank", reader)
        val resolvedSection = section ?: throw Util.missingProperty("section", "section", reader)
        val resolvedProductPages = productPages ?: throw Util.missingProperty("productPages", "productPages", reader)

        return CatalogCategoryDto(
            resolvedId,
            resolvedName,
            resolvedDescription,
            resolvedRank,
            previewUrl,
            resolvedSection,
            resolvedProductPages
        )
    }

    override fun toJson(writer: JsonWriter, value_: CatalogCategoryDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Nullable previewUrl goes through the nullable adapter; whether its null is written
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("previewUrl")
        nullableStringAdapter.toJson(writer, value_.previewUrl)
        writer.name("section")
        stringAdapter.toJson(writer, value_.section)
        writer.name("productPages")
        listOfCatalogCategoryProductPageSummaryDtoAdapter.toJson(writer, value_.productPages)
        writer.endObject()
    }

    /**
     * 40 equals the length of GeneratedJsonAdapter(CatalogCategoryDto): 21 + 18 + 1 characters.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("CatalogCategoryDto").append(')')
        }
}
