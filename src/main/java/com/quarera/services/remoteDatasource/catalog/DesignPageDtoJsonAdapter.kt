package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts DesignPageDto. The list adapter for PageLayerDto is built once, at construction.
 */
class DesignPageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DesignPageDto>() {
    private val options = JsonReader.Options.of("layers")

    private val listOfPageLayerDtoAdapter =
        moshi.b<List<PageLayerDto>>(
            Types.f(List::class.java, PageLayerDto::class.java),
            emptySet(),
            "layers",
        )

    override fun toString() = "GeneratedJsonAdapter(DesignPageDto)"

    override fun fromJson(reader: JsonReader): DesignPageDto {
        reader.i()
        var layers: List<PageLayerDto>? = null
        while (reader.C()) {
            // Only branch 0 sets layers. Every other key leaves it untouched.
            when (reader.o0(options)) {
                -1 -> {
                    reader.q0()
                    reader.r0()
                }

                0 -> layers = listOfPageLayerDtoAdapter.fromJson(reader) ?: throw Util.m("layers", "layers", reader)
            }
        }
        reader.r()
        // A missing layers key throws here. An empty list is returned as read.
        return DesignPageDto(layers = layers ?: throw Util.g("layers", "layers", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DesignPageDto?,
    ) {
        // A null value throws. Use nullSafe where null must be written.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.i()
        writer.E("layers")
        listOfPageLayerDtoAdapter.toJson(writer, value_.layers)
        writer.v()
    }
}
