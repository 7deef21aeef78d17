/*
 * Converts one layer object between JSON and
 * OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel by handing each property to a child
 * adapter fetched from the Moshi instance at construction. fromJson matches keys against a fixed
 * name table, stores each value in a local variable, and builds the layer only after the whole
 * object has been read. toJson writes the same eleven keys in table order. Only type and position
 * are required; the other nine may be absent or null, and nested position, crop, font, style and
 * colors values go through their own adapters.
 */
package com.quarera.core.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel>() {
    /**
     * Order matters here: selectName returns the index of the matched key, and the when branches
     * in fromJson use those numbers, so inserting a name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "position", "label",
            "text", "url", "storageKey", "crop", "font", "lineHeight", "style", "colors")

    /**
     * Serves only the non-null type property; fromJson turns a null from it into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val orderInfoItemPagesPositionDomainModelAdapter: JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel> =
            moshi.adapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel::class.java,
            emptySet(), "position")

    /**
     * This is the same String lookup as stringAdapter, but typed as nullable and shared by label,
     * text, url and storageKey, so a JSON null for any of them is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "label")

    private val nullableOrderInfoItemPagesCropDomainModelAdapter: JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel?> =
            moshi.adapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel::class.java,
            emptySet(), "crop")

    private val nullableOrderInfoItemPagesFontDomainModelAdapter: JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel?> =
            moshi.adapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel::class.java,
            emptySet(), "font")

    /**
     * javaObjectType asks for the boxed Double, so this adapter can carry a null lineHeight.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "lineHeight")

    private val nullableOrderInfoItemPagesStyleDomainModelAdapter: JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel?> =
            moshi.adapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel::class.java,
            emptySet(), "style")

    private val nullableOrderInfoItemColorsDomainModelAdapter: JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel?> =
            moshi.adapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel::class.java,
            emptySet(), "colors")

    /**
     * Capacity 82 is the exact length: 21 for the prefix, 60 for the qualified name and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(82) {
            append("GeneratedJsonAdapter(").append("OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel").append(')') }

    public override
    fun fromJson(reader: JsonReader): OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel {
        // Every field starts as null, so after the loop a null required field means its key never
        // appeared.
        var type: String? = null
        var position: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel? =
                null
        var label: String? = null
        var text: String? = null
        var url: String? = null
        var storageKey: String? = null
        var crop: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel? =
                null
        var font: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel? =
                null
        var lineHeight: Double? = null
        var style: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel? =
                null
        var colors: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel? =
                null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // For an unknown key, skipName and skipValue discard both the name and its
                    // whole value, including nested objects, so extra fields in the input do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that appears twice keeps its last value. A JSON null for type fails at
                // once with a JsonDataException naming the property and the reader path, instead
                // of waiting for the missing-property check.
                0 -> type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                1 -> position = this.orderInfoItemPagesPositionDomainModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("position", "position", reader)
                // For optional strings, an absent key and an explicit null both leave the variable
                // null.
                2 -> label = this.nullableStringAdapter.fromJson(reader)
                3 -> text = this.nullableStringAdapter.fromJson(reader)
                4 -> url = this.nullableStringAdapter.fromJson(reader)
                5 -> storageKey = this.nullableStringAdapter.fromJson(reader)
                6 -> crop = this.nullableOrderInfoItemPagesCropDomainModelAdapter.fromJson(reader)
                7 -> font = this.nullableOrderInfoItemPagesFontDomainModelAdapter.fromJson(reader)
                8 -> lineHeight = this.nullableDoubleAdapter.fromJson(reader)
                9 -> style = this.nullableOrderInfoItemPagesStyleDomainModelAdapter.fromJson(reader)
                10 -> colors = this.nullableOrderInfoItemColorsDomainModelAdapter.fromJson(reader)
            }
        }
        // endObject runs before construction so the reader is left positioned after this object
        // for the caller.
        reader.endObject()
        // Required fields are checked only here, after the whole object is consumed, so key order
        // in the input does not matter; for example, an object holding only position throws
        // missingProperty for type.
        return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel(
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
                colors = colors
        )
    }

    public override
    fun toJson(writer: JsonWriter,
            value_: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel?) {
        // The adapter only accepts non-null values; callers holding a possibly null layer must use
        // nullSafe() on this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the options order, including optional ones whose value is null;
        // whether those null entries appear in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("position")
        this.orderInfoItemPagesPositionDomainModelAdapter.toJson(writer, value_.position)
        writer.name("label")
        this.nullableStringAdapter.toJson(writer, value_.label)
        writer.name("text")
        this.nullableStringAdapter.toJson(writer, value_.text)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value_.url)
        writer.name("storageKey")
        this.nullableStringAdapter.toJson(writer, value_.storageKey)
        writer.name("crop")
        this.nullableOrderInfoItemPagesCropDomainModelAdapter.toJson(writer, value_.crop)
        writer.name("font")
        this.nullableOrderInfoItemPagesFontDomainModelAdapter.toJson(writer, value_.font)
        writer.name("lineHeight")
        this.nullableDoubleAdapter.toJson(writer, value_.lineHeight)
        writer.name("style")
        this.nullableOrderInfoItemPagesStyleDomainModelAdapter.toJson(writer, value_.style)
        writer.name("colors")
        this.nullableOrderInfoItemColorsDomainModelAdapter.toJson(writer, value_.colors)
        writer.endObject()
    }
}
