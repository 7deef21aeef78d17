/*
 * Maps the layer colour Filter to and from a JSON object that holds a single required string, id.
 * Other keys in the input are skipped. The id is checked for null as soon as it is read, and
 * checked for presence after the object ends.
 */
package com.quarera.core.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModel_OrderInfoItemColorsDomainModel_FilterJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter>
        () {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Capacity 120 is 21 for the prefix, 98 for the name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(120) {
            append("GeneratedJsonAdapter(").append("OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter").append(')') }

    public override
    fun
            fromJson(reader: JsonReader): OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Discards any key other than id, together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null id throws at once; if id appears twice, the last value wins.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
            }
        }
        reader.endObject()
        // An empty object, or one with only unknown keys, throws missingProperty for id here.
        return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter(
                id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    public override
    fun
            toJson(writer: JsonWriter,
            value_: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter?) {
        // A null Filter throws; optional filters need a nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
