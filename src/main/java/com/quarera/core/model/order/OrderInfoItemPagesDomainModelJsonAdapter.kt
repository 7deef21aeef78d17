package com.quarera.core.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes OrderInfoItemPagesDomainModel. name and layers are both required.
 */
class OrderInfoItemPagesDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "layers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val listOfOrderInfoItemLayersDomainModelAdapter:
        JsonAdapter<List<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel::class.java),
                emptySet(), "layers")

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("OrderInfoItemPagesDomainModel").append(')') }

    override fun fromJson(reader: JsonReader): OrderInfoItemPagesDomainModel {
        var name: String? = null
        var layers: List<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                1 -> layers = listOfOrderInfoItemLayersDomainModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("layers", "layers", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderInfoItemPagesDomainModel(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                layers = layers ?: throw Util.missingProperty("layers", "layers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderInfoItemPagesDomainModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("layers")
        listOfOrderInfoItemLayersDomainModelAdapter.toJson(writer, value_.layers)
        writer.endObject()
    }
}
