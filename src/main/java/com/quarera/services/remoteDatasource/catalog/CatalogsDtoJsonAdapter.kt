package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts CatalogsDto. The list adapter is resolved once, when this adapter is constructed.
 */
class CatalogsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogsDto>() {
    private val options = JsonReader.Options.of("catalogs")

    private val listOfCatalogsCategoryDtoAdapter =
        moshi.b<List<CatalogsCategoryDto>>(
            Types.f(List::class.java, CatalogsCategoryDto::class.java),
            emptySet(),
            "catalogs",
        )

    override fun toString() = "GeneratedJsonAdapter(CatalogsDto)"

    override fun fromJson(reader: JsonReader): CatalogsDto {
        reader.i()
        var catalogs: List<CatalogsCategoryDto>? = null
        while (reader.C()) {
            when (reader.o0(options)) {
                -1 -> {
                    reader.q0()
                    reader.r0()
                }

                // Null is rejected here, but an empty array passes and yields an empty list.
                0 -> catalogs = listOfCatalogsCategoryDtoAdapter.fromJson(reader) ?: throw Util.m("catalogs", "catalogs", reader)
            }
        }
        reader.r()
        // If "catalogs" never appeared, construction fails here instead of defaulting to an empty
        // list.
        return CatalogsDto(catalogs = catalogs ?: throw Util.g("catalogs", "catalogs", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CatalogsDto?,
    ) {
        // Writing null throws. Callers that need null output must wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.i()
        writer.E("catalogs")
        listOfCatalogsCategoryDtoAdapter.toJson(writer, value_.catalogs)
        writer.v()
    }
}
