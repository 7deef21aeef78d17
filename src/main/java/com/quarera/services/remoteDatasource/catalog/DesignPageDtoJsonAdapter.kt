/*
 * Reads a JSON object into a DesignPageDto by handing the "layers" array to a List<PageLayerDto>
 * adapter from Moshi, and writes it back the same way. Keys other than "layers" are skipped on
 * input. An empty array gives an empty list, but an absent or null "layers" value throws.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DesignPageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DesignPageDto>() {
    private val options = JsonReader.Options.of("layers")

    private val listOfPageLayerDtoAdapter =
        moshi.adapter<List<PageLayerDto>>(
            Types.newParameterizedType(List::class.java, PageLayerDto::class.java),
            emptySet(),
            "layers",
        )

    override fun toString() = "GeneratedJsonAdapter(DesignPageDto)"

    override fun fromJson(reader: JsonReader): DesignPageDto {
        reader.beginObject()
        var layers: List<PageLayerDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // If "layers" appears twice, both arrays are fully decoded and the later one
                // replaces the earlier one.
                0 -> layers = listOfPageLayerDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layers", "layers", reader)
            }
        }
        reader.endObject()
        return DesignPageDto(layers = layers ?: throw Util.missingProperty("layers", "layers", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DesignPageDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("layers")
        listOfPageLayerDtoAdapter.toJson(writer, value_.layers)
        writer.endObject()
    }
}
