/*
 * Converts BordersDto to and from a JSON object whose outer and inner entries are both optional.
 * Each entry is delegated to a nested border adapter obtained from Moshi at construction. Unlike
 * the order adapters, fromJson never throws for a missing or null entry, because either case
 * leaves the field null. Unknown keys are skipped along with their values.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BordersDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BordersDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("outer", "inner")

    private val nullableOuterBorderDtoAdapter: JsonAdapter<OuterBorderDto?> =
        moshi.adapter<OuterBorderDto?>(
            OuterBorderDto::class.java,
            emptySet(),
            "outer"
        )

    private val nullableInnerBorderDtoAdapter: JsonAdapter<InnerBorderDto?> =
        moshi.adapter<InnerBorderDto?>(
            InnerBorderDto::class.java,
            emptySet(),
            "inner"
        )

    override fun fromJson(reader: JsonReader): BordersDto {
        reader.beginObject()
        var outer: OuterBorderDto? = null
        var inner: InnerBorderDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"outer": null} and {} both produce outer = null, since the local starts as null
                // and no null check follows.
                0 -> outer = nullableOuterBorderDtoAdapter.fromJson(reader)
                1 -> inner = nullableInnerBorderDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BordersDto(
            outer = outer,
            inner = inner
        )
    }

    override fun toJson(writer: JsonWriter, value: BordersDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("outer")
        // Null borders are handed to the nested adapters unchanged, so toJson writes both names
        // for every value.
        nullableOuterBorderDtoAdapter.toJson(writer, value.outer)
        writer.name("inner")
        nullableInnerBorderDtoAdapter.toJson(writer, value.inner)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("BordersDto").append(')') }
}
