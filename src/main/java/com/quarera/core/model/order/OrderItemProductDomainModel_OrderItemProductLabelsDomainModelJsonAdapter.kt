/*
 * Converts the nested labels model of OrderItemProductDomainModel to and from a JSON object with
 * two required string keys, name and shortName. fromJson reads the keys in any order, skips
 * unknown ones and checks that both are present once the object closes. toJson writes name and
 * then shortName.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemProductDomainModel_OrderItemProductLabelsDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderItemProductDomainModel.OrderItemProductLabelsDomainModel>() {
    /**
     * The index of each name is the branch number that selectName returns below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    override fun fromJson(reader: JsonReader): OrderItemProductDomainModel.OrderItemProductLabelsDomainModel {
        var name: String? = null
        var shortName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key replaces the earlier value, and an explicit JSON null fails at once
            // with unexpectedNull.
            when (reader.selectName(options)) {
                0 ->
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                1 ->
                    shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shortName", "shortName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and then its value are skipped, because selectName does not consume
                    // a name it fails to match.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An empty object {} passes the loop and then fails on name, the first field checked.
        return OrderItemProductDomainModel.OrderItemProductLabelsDomainModel(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: OrderItemProductDomainModel.OrderItemProductLabelsDomainModel?) {
        // Writing a null model throws; wrap the adapter with nullSafe() to emit JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("shortName")
        stringAdapter.toJson(writer, value.shortName)
        writer.endObject()
    }

    /**
     * 83 is the exact length: 21 characters for "GeneratedJsonAdapter(", 61 for the dotted nested
     * type name and 1 for ")".
     */
    override fun toString(): String = buildString(83) {
        append("GeneratedJsonAdapter(").append("OrderItemProductDomainModel.OrderItemProductLabelsDomainModel")
        append(')')
    }
}
