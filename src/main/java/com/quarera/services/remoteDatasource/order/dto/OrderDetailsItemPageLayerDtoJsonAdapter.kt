/*
 * Converts OrderDetailsItemPageLayerDto to and from a JSON object using Moshi's streaming reader
 * and writer. The constructor gets one delegate adapter per distinct field type from the given
 * Moshi instance, and fields of the same type share a delegate. fromJson matches keys against a
 * fixed name table and gathers values in locals. It builds the DTO only after the closing brace,
 * so the presence of type and position is checked at the end. toJson writes the twelve properties
 * in declaration order and rejects a null root value.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderDetailsItemPageLayerDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDetailsItemPageLayerDto>() {
    /**
     * Order matters: selectName returns the index into this list and each index is a branch in
     * fromJson, so inserting or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "position",
            "url",
            "storageKey",
            "crop",
            "colors",
            "label",
            "text",
            "font",
            "lineHeight",
            "style",
            "rotation",
        )

    /**
     * Serves only type, the sole non-null String property.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> =
        moshi.adapter<kotlin.String>(
            kotlin.String::class.java,
            emptySet(),
            "type",
        )

    /**
     * Delegate for the nested position object; if it yields null, fromJson turns that into an
     * error.
     */
    private val orderDetailsItemPageLayerPositionDtoAdapter: JsonAdapter<OrderDetailsItemPageLayerPositionDto> =
        moshi.adapter<OrderDetailsItemPageLayerPositionDto>(
            OrderDetailsItemPageLayerPositionDto::class.java,
            emptySet(),
            "position",
        )

    /**
     * Shared by url, storageKey, label and text, since all four are nullable Strings.
     */
    private val nullableStringAdapter: JsonAdapter<kotlin.String?> =
        moshi.adapter<kotlin.String?>(
            kotlin.String::class.java,
            emptySet(),
            "url",
        )

    private val nullableOrderDetailsItemPageLayerCropDtoAdapter: JsonAdapter<OrderDetailsItemPageLayerCropDto?> =
        moshi.adapter<OrderDetailsItemPageLayerCropDto?>(
            OrderDetailsItemPageLayerCropDto::class.java,
            emptySet(),
            "crop",
        )

    private val nullableOrderDetailsItemPageLayerColorsDtoAdapter: JsonAdapter<OrderDetailsItemPageLayerColorsDto?> =
        moshi.adapter<OrderDetailsItemPageLayerColorsDto?>(
            OrderDetailsItemPageLayerColorsDto::class.java,
            emptySet(),
            "colors",
        )

    private val nullableOrderDetailsItemPageLayerFontDtoAdapter: JsonAdapter<OrderDetailsItemPageLayerFontDto?> =
        moshi.adapter<OrderDetailsItemPageLayerFontDto?>(
            OrderDetailsItemPageLayerFontDto::class.java,
            emptySet(),
            "font",
        )

    /**
     * Float::class.javaObjectType asks for the boxed float type, so a JSON null comes back as
     * null; lineHeight and rotation both use this delegate.
     */
    private val nullableFloatAdapter: JsonAdapter<kotlin.Float?> =
        moshi.adapter<kotlin.Float?>(
            Float::class.javaObjectType,
            emptySet(),
            "lineHeight",
        )

    private val nullableOrderDetailsItemPageLayerStyleDtoAdapter: JsonAdapter<OrderDetailsItemPageLayerStyleDto?> =
        moshi.adapter<OrderDetailsItemPageLayerStyleDto?>(
            OrderDetailsItemPageLayerStyleDto::class.java,
            emptySet(),
            "style",
        )

    /**
     * The reader must sit at an opening brace and ends past the matching close. Example:
     * {"type":"text","position":{...},"extra":[1]} visits indexes 0, 1 and -1 and leaves the ten
     * nullable fields null.
     */
    override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerDto {
        // A null local means the key was not seen or carried an explicit null; a repeated key
        // overwrites the earlier value, so the last occurrence wins.
        var type: kotlin.String? = null
        var position: OrderDetailsItemPageLayerPositionDto? = null
        var url: kotlin.String? = null
        var storageKey: kotlin.String? = null
        var crop: OrderDetailsItemPageLayerCropDto? = null
        var colors: OrderDetailsItemPageLayerColorsDto? = null
        var label: kotlin.String? = null
        var text: kotlin.String? = null
        var font: OrderDetailsItemPageLayerFontDto? = null
        var lineHeight: kotlin.Float? = null
        var style: OrderDetailsItemPageLayerStyleDto? = null
        var rotation: kotlin.Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "type": null fails here at once, whereas a missing type is
                    // reported only after the whole object is read.
                    type =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                }

                1 -> {
                    position =
                        orderDetailsItemPageLayerPositionDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "position",
                                "position",
                                reader,
                            )
                }

                // Nullable fields accept an explicit null, which also clears a value that an
                // earlier duplicate key set.
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    storageKey = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    crop = nullableOrderDetailsItemPageLayerCropDtoAdapter.fromJson(reader)
                }

                5 -> {
                    colors = nullableOrderDetailsItemPageLayerColorsDtoAdapter.fromJson(reader)
                }

                6 -> {
                    label = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    text = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    font = nullableOrderDetailsItemPageLayerFontDtoAdapter.fromJson(reader)
                }

                9 -> {
                    lineHeight = nullableFloatAdapter.fromJson(reader)
                }

                10 -> {
                    style = nullableOrderDetailsItemPageLayerStyleDtoAdapter.fromJson(reader)
                }

                11 -> {
                    rotation = nullableFloatAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has to come first because selectName leaves an unmatched name
                    // unconsumed; skipValue then drops the whole value, including nested objects
                    // and arrays.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required-field checks, so the object is fully consumed even
        // when construction then throws.
        reader.endObject()
        // Only type and position can be missing at this point; every other argument passes through
        // as read, null included.
        return OrderDetailsItemPageLayerDto(
            type =
                type ?: throw Util.missingProperty(
                    "type",
                    "type",
                    reader,
                ),
            position =
                position ?: throw Util.missingProperty(
                    "position",
                    "position",
                    reader,
                ),
            url = url,
            storageKey = storageKey,
            crop = crop,
            colors = colors,
            label = label,
            text = text,
            font = font,
            lineHeight = lineHeight,
            style = style,
            rotation = rotation,
        )
    }

    /**
     * Writes all twelve keys in declaration order; for a nullable property holding null, whether
     * its key appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: OrderDetailsItemPageLayerDto?,
    ) {
        // A null root is rejected instead of written; callers that must write null need the
        // nullSafe() wrapper of this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("position")
        orderDetailsItemPageLayerPositionDtoAdapter.toJson(writer, value.position)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("storageKey")
        nullableStringAdapter.toJson(writer, value.storageKey)
        writer.name("crop")
        nullableOrderDetailsItemPageLayerCropDtoAdapter.toJson(writer, value.crop)
        writer.name("colors")
        nullableOrderDetailsItemPageLayerColorsDtoAdapter.toJson(writer, value.colors)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("font")
        nullableOrderDetailsItemPageLayerFontDtoAdapter.toJson(writer, value.font)
        writer.name("lineHeight")
        nullableFloatAdapter.toJson(writer, value.lineHeight)
        writer.name("style")
        nullableOrderDetailsItemPageLayerStyleDtoAdapter.toJson(writer, value.style)
        writer.name("rotation")
        nullableFloatAdapter.toJson(writer, value.rotation)
        writer.endObject()
    }

    /**
     * The capacity equals the result length: 21 characters of prefix, 28 for the type name and 1
     * for the parenthesis give 50.
     */
    override fun toString(): kotlin.String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerDto").append(')')
        }
}
