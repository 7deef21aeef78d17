/*
 * Reads a JSON object whose only known key is "catalogs" into a CatalogsDto, and writes it back.
 * The array goes to a List adapter obtained from Moshi, which decodes each element as a
 * CatalogsCategoryDto, so element errors come from that nested adapter. Unknown keys are skipped,
 * and a missing or null "catalogs" value throws.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CatalogsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogsDto>() {
    private val options = JsonReader.Options.of("catalogs")

    /**
     * Built once per adapter from the parameterized type List<CatalogsCategoryDto>, so Moshi
     * resolves the list and element adapters at construction rather than on every read.
     */
    private val listOfCatalogsCategoryDtoAdapter =
        moshi.adapter<List<CatalogsCategoryDto>>(
            Types.newParameterizedType(List::class.java, CatalogsCategoryDto::class.java),
            emptySet(),
            "catalogs",
        )

    override fun toString() = "GeneratedJsonAdapter(CatalogsDto)"

    override fun fromJson(reader: JsonReader): CatalogsDto {
        reader.beginObject()
        var catalogs: List<CatalogsCategoryDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> catalogs = listOfCatalogsCategoryDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalogs", "catalogs", reader)
            }
        }
        reader.endObject()
        return CatalogsDto(catalogs = catalogs ?: throw Util.missingProperty("catalogs", "catalogs", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogsDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("catalogs")
        listOfCatalogsCategoryDtoAdapter.toJson(writer, value_.catalogs)
        writer.endObject()
    }
}
