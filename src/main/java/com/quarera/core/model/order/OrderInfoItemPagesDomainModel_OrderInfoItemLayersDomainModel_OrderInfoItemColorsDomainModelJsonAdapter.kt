/*
 * Reads and writes a layer's colour settings: three required numbers (brightness, contrast and
 * saturation) plus an optional nested filter handled by a separate adapter from Moshi. fromJson
 * collects values by key index, skips unknown keys, and checks the required ones only after the
 * object ends. toJson writes all four keys in table order.
 */
package com.quarera.core.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModel_OrderInfoItemColorsDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel>() {
    /**
     * The when branches in fromJson rely on these indexes, 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brightness", "contrast",
            "saturation", "filter")

    /**
     * Float::class.java is the primitive float type. This one adapter serves all three numeric
     * fields, and fromJson turns a null result into an error.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
            emptySet(), "brightness")

    private val nullableFilterAdapter: JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter?> =
            moshi.adapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter::class.java,
            emptySet(), "filter")

    /**
     * Capacity 113 is 21 for the prefix, 91 for the name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(113) {
            append("GeneratedJsonAdapter(").append("OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel").append(')') }

    public override
    fun
            fromJson(reader: JsonReader): OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel {
        var brightness: Float? = null
        var contrast: Float? = null
        var saturation: Float? = null
        var filter: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Any of the three numbers given as JSON null throws at once; a repeated key
                // overwrites the earlier value.
                0 -> brightness = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("brightness", "brightness", reader)
                1 -> contrast = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contrast", "contrast", reader)
                2 -> saturation = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("saturation", "saturation", reader)
                // filter stays null when its key is absent or explicitly null.
                3 -> filter = this.nullableFilterAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing numeric key is reported here, after the full object is consumed; for example,
        // an object with only brightness and contrast fails on saturation.
        return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel(
                brightness = brightness ?: throw Util.missingProperty("brightness", "brightness",
                        reader),
                contrast = contrast ?: throw Util.missingProperty("contrast", "contrast", reader),
                saturation = saturation ?: throw Util.missingProperty("saturation", "saturation",
                        reader),
                filter = filter
        )
    }

    public override
    fun
            toJson(writer: JsonWriter,
            value_: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel?) {
        // Writing a null colours object throws; wrap this adapter with nullSafe() wherever the
        // value may be absent.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brightness")
        this.floatAdapter.toJson(writer, value_.brightness)
        writer.name("contrast")
        this.floatAdapter.toJson(writer, value_.contrast)
        writer.name("saturation")
        this.floatAdapter.toJson(writer, value_.saturation)
        writer.name("filter")
        this.nullableFilterAdapter.toJson(writer, value_.filter)
        writer.endObject()
    }
}
