/*
 * Converts OrderDetailsItemPageLayerFontDto to and from a JSON object with Moshi's streaming API.
 * Three delegates cover the four fields, and name and url share the String one. fromJson requires
 * all four keys with non-null values and throws otherwise. toJson writes them back in declaration
 * order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderDetailsItemPageLayerFontDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDetailsItemPageLayerFontDto>() {
    /**
     * Index order must match the branches in fromJson: 0 is name, 1 is url, 2 is size and 3 is
     * color.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "name",
            "url",
            "size",
            "color",
        )

    /**
     * Shared by name and url, both non-null Strings.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> =
        moshi.adapter<kotlin.String>(
            kotlin.String::class.java,
            emptySet(),
            "name",
        )

    /**
     * kotlin.Float::class.java is the primitive float class, which matches the non-null size
     * property.
     */
    private val floatAdapter: JsonAdapter<kotlin.Float> =
        moshi.adapter<kotlin.Float>(
            kotlin.Float::class.java,
            emptySet(),
            "size",
        )

    private val orderDetailsItemPageLayerColorDtoAdapter:
        JsonAdapter<OrderDetailsItemPageLayerColorDto> =
        moshi.adapter<OrderDetailsItemPageLayerColorDto>(
            OrderDetailsItemPageLayerColorDto::class.java,
            emptySet(),
            "color",
        )

    /**
     * Example: {"name":"A","url":"u","size":12} leaves color null, so reading ends with a
     * missing-property error for color; an explicit "size": null would fail earlier, inside the
     * loop.
     */
    override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerFontDto {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        var name: kotlin.String? = null
        var url: kotlin.String? = null
        var size: kotlin.Float? = null
        var color: OrderDetailsItemPageLayerColorDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                }

                1 -> {
                    url =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "url",
                            "url",
                            reader,
                        )
                }

                2 -> {
                    size =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "size",
                            "size",
                            reader,
                        )
                }

                3 -> {
                    color =
                        orderDetailsItemPageLayerColorDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "color",
                                "color",
                                reader,
                            )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unknown name, so skipName must precede
                    // skipValue, which discards the value and anything nested in it.
                    reader.skipValue()
                }
            }
        }
        // Closing the object first means the reader has consumed all of it before any
        // missing-property error below is thrown.
        reader.endObject()
        // Every field is required, so each argument has its own missing-property check.
        return OrderDetailsItemPageLayerFontDto(
            name =
                name ?: throw Util.missingProperty(
                    "name",
                    "name",
                    reader,
                ),
            url =
                url ?: throw Util.missingProperty(
                    "url",
                    "url",
                    reader,
                ),
            size =
                size ?: throw Util.missingProperty(
                    "size",
                    "size",
                    reader,
                ),
            color =
                color ?: throw Util.missingProperty(
                    "color",
                    "color",
                    reader,
                ),
        )
    }

    /**
     * Writes the four keys in declaration order; none is nullable, so no key is left out because
     * its value is null.
     */
    override fun toJson(
        writer: JsonWriter,
        value: OrderDetailsItemPageLayerFontDto?,
    ) {
        // A null root throws; wrap the adapter with nullSafe() where null must be written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("size")
        floatAdapter.toJson(writer, value.size)
        writer.name("color")
        orderDetailsItemPageLayerColorDtoAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    /**
     * Capacity 54 is the exact length: 21 prefix characters, 32 for the type name and 1 closing
     * parenthesis.
     */
    override fun toString(): kotlin.String =
        buildString(54) {
            append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerFontDto").append(')')
        }
}
