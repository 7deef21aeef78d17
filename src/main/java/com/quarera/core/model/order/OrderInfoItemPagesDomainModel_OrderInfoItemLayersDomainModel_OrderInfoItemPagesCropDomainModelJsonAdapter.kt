/*
 * Converts a layer's crop settings to and from JSON: four required float values (x, y, width and
 * height) and a required string mode, each read and written through an adapter from Moshi.
 * fromJson accepts keys in any order, ignores unknown ones, and builds the crop only after the
 * object ends, so all five keys must be present and non-null. toJson writes them in the options
 * order.
 */
package com.quarera.core.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModel_OrderInfoItemPagesCropDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel>() {
    /**
     * Indexes 0 to 4 here are the case numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
            "mode")

    /**
     * One float adapter, looked up with the label x, serves x, y, width and height.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "mode")

    /**
     * Capacity 116 is 21 for the prefix, 94 for the name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(116) {
            append("GeneratedJsonAdapter(").append("OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel").append(')') }

    public override fun fromJson(reader: JsonReader): OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel {
        var x: Float? = null
        var y: Float? = null
        var width: Float? = null
        var height: Float? = null
        var mode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any crop field throws at once, naming the field and the reader
                // path; a repeated key keeps its last value.
                0 -> x = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
                        reader)
                1 -> y = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
                        reader)
                2 -> width = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("width", "width", reader)
                3 -> height = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("height", "height", reader)
                4 -> mode = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mode", "mode", reader)
            }
        }
        reader.endObject()
        // Presence is checked in parameter order, so if both y and mode are missing, the error
        // names y.
        return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel(
                x = x ?: throw Util.missingProperty("x", "x", reader),
                y = y ?: throw Util.missingProperty("y", "y", reader),
                width = width ?: throw Util.missingProperty("width", "width", reader),
                height = height ?: throw Util.missingProperty("height", "height", reader),
                mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
        )
    }

    public override
    fun toJson(writer: JsonWriter,
            value_: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel?) {
        // Writing a null crop throws; a caller holding a nullable crop must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        this.floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        this.floatAdapter.toJson(writer, value_.y)
        writer.name("width")
        this.floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        this.floatAdapter.toJson(writer, value_.height)
        writer.name("mode")
        this.stringAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }
}
