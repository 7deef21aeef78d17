/*
 * Reads and writes OrderItemPagesLayerInputDto as a JSON object of eleven keys, with one adapter
 * per value type fetched once from Moshi at construction and reused on every call. fromJson
 * gathers each key into a nullable local in whatever order the keys arrive, then builds the DTO
 * after the object closes; only type and position are required, and the other nine are null when
 * absent or null. toJson writes the keys in the same fixed order as options.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class OrderItemPagesLayerInputDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderItemPagesLayerInputDto>() {

    /**
     * The position in this list is the index selectName returns, so when branches 0 to 10 must
     * stay aligned with it; reordering one without the other puts values into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "position",
        "label",
        "text",
        "url",
        "storageKey",
        "crop",
        "font",
        "lineHeight",
        "style",
        "colors",
    )

    /**
     * Only the required type field uses this adapter; a null result from it becomes an error in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type",
    )

    private val orderItemPagesPositionInputDtoAdapter: JsonAdapter<OrderItemPagesPositionInputDto> =
        moshi.adapter(
            OrderItemPagesPositionInputDto::class.java,
            emptySet(),
            "position",
        )

    /**
     * This one adapter serves label, text, url and storageKey; the "label" argument is only the
     * field name given to Moshi.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "label",
    )

    private val nullableOrderItemPagesCropInputDtoAdapter: JsonAdapter<OrderItemPagesCropInputDto?> =
        moshi.adapter(
            OrderItemPagesCropInputDto::class.java,
            emptySet(),
            "crop",
        )

    private val nullableOrderItemPagesFontInputDtoAdapter: JsonAdapter<OrderItemPagesFontInputDto?> =
        moshi.adapter(
            OrderItemPagesFontInputDto::class.java,
            emptySet(),
            "font",
        )

    /**
     * The boxed Double type lets lineHeight come back as null instead of as a primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "lineHeight",
    )

    private val nullableOrderItemPagesStyleInputDtoAdapter: JsonAdapter<OrderItemPagesStyleInputDto?> =
        moshi.adapter(
            OrderItemPagesStyleInputDto::class.java,
            emptySet(),
            "style",
        )

    private val nullableOrderItemColorsInputDtoAdapter: JsonAdapter<OrderItemColorsInputDto?> =
        moshi.adapter(
            OrderItemColorsInputDto::class.java,
            emptySet(),
            "colors",
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OrderItemPagesLayerInputDto {
        // A null here means the key has not been seen yet; for the optional fields it is also the
        // final value when the key is absent.
        var type: String? = null
        var position: OrderItemPagesPositionInputDto? = null
        var label: String? = null
        var text: String? = null
        var url: String? = null
        var storageKey: String? = null
        var crop: OrderItemPagesCropInputDto? = null
        var font: OrderItemPagesFontInputDto? = null
        var lineHeight: Double? = null
        var style: OrderItemPagesStyleInputDto? = null
        var colors: OrderItemColorsInputDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options is skipped along with its whole value, so extra fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit "type": null fails here through unexpectedNull, while a missing key
                // is only detected after the loop.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type", // destination
                    "type", // JSON name
                    reader,
                )

                1 -> position = orderItemPagesPositionInputDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "position", // destination
                    "position", // JSON name
                    reader,
                )

                // The optional fields accept JSON null, and a repeated key overwrites the earlier
                // value.
                2 -> label = nullableStringAdapter.fromJson(reader)

                3 -> text = nullableStringAdapter.fromJson(reader)

                4 -> url = nullableStringAdapter.fromJson(reader)

                5 -> storageKey = nullableStringAdapter.fromJson(reader)

                6 -> crop = nullableOrderItemPagesCropInputDtoAdapter.fromJson(reader)

                7 -> font = nullableOrderItemPagesFontInputDtoAdapter.fromJson(reader)

                8 -> lineHeight = nullableDoubleAdapter.fromJson(reader)

                9 -> style = nullableOrderItemPagesStyleInputDtoAdapter.fromJson(reader)

                10 -> colors = nullableOrderItemColorsInputDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // For example, {"type":"text","position":{...}} yields a layer with every other field
        // null, while leaving out position throws missingProperty here.
        return OrderItemPagesLayerInputDto(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
            label = label,
            text = text,
            url = url,
            storageKey = storageKey,
            crop = crop,
            font = font,
            lineHeight = lineHeight,
            style = style,
            colors = colors,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: OrderItemPagesLayerInputDto?) {
        // Null is refused; a null layer can only be written through the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("position")
        orderItemPagesPositionInputDtoAdapter.toJson(writer, value.position)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("storageKey")
        nullableStringAdapter.toJson(writer, value.storageKey)
        writer.name("crop")
        nullableOrderItemPagesCropInputDtoAdapter.toJson(writer, value.crop)
        writer.name("font")
        nullableOrderItemPagesFontInputDtoAdapter.toJson(writer, value.font)
        writer.name("lineHeight")
        nullableDoubleAdapter.toJson(writer, value.lineHeight)
        writer.name("style")
        nullableOrderItemPagesStyleInputDtoAdapter.toJson(writer, value.style)
        writer.name("colors")
        nullableOrderItemColorsInputDtoAdapter.toJson(writer, value.colors)
        writer.endObject()
    }

    /**
     * The capacity of 49 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 27 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(")
        append("OrderItemPagesLayerInputDto")
        append(')')
    }
}
