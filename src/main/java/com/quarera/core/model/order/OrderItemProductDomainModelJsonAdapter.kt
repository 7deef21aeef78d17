/*
 * Converts OrderItemProductDomainModel to and from JSON. It handles the product's id itself and
 * hands the nested labels object to an adapter taken from Moshi at construction. Both keys are
 * required: fromJson collects them in any order and checks that they are present only after the
 * object ends. toJson writes id and then labels.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemProductDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderItemProductDomainModel>() {
    /**
     * Index 0 is "id" and index 1 is "labels", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "labels")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Resolved through Moshi, so the nested labels object is parsed by whichever adapter Moshi
     * provides for that type.
     */
    private val orderItemProductLabelsDomainModelAdapter:
            JsonAdapter<OrderItemProductDomainModel.OrderItemProductLabelsDomainModel> =
        moshi.adapter(OrderItemProductDomainModel.OrderItemProductLabelsDomainModel::class.java,
            emptySet(), "labels")

    override fun fromJson(reader: JsonReader): OrderItemProductDomainModel {
        var id: String? = null
        var labels: OrderItemProductDomainModel.OrderItemProductLabelsDomainModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                // labels must be a non-null object; an explicit null fails here, as it does for
                // id.
                1 -> labels = orderItemProductLabelsDomainModelAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("labels", "labels", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name stays unread after selectName, so it is skipped before its
                    // value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If both keys are missing, id is checked first and is the one reported.
        return OrderItemProductDomainModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            labels = labels ?: throw Util.missingProperty("labels", "labels", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItemProductDomainModel?) {
        // A null model is not written as JSON null unless the adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("labels")
        orderItemProductLabelsDomainModelAdapter.toJson(writer, value.labels)
        writer.endObject()
    }

    /**
     * 49 is the exact length: 21 characters for "GeneratedJsonAdapter(", 27 for the type name and
     * 1 for ")".
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("OrderItemProductDomainModel")
        append(')')
    }
}
