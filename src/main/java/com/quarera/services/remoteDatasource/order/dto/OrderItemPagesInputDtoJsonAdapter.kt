/*
 * Converts OrderItemPagesInputDto to and from a JSON object with the keys "name" and "layers",
 * handing the string and the list of layers to adapters obtained once from Moshi at construction.
 * Reading fills two nullable locals in any key order and builds the DTO only after the object
 * closes, so both keys must be present and non-null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class OrderItemPagesInputDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderItemPagesInputDto>() {

    /**
     * The index in this list is what selectName returns below: 0 for "name", 1 for "layers", and
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "layers",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val listOfOrderItemPagesLayerInputDtoAdapter: JsonAdapter<List<OrderItemPagesLayerInputDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OrderItemPagesLayerInputDto::class.java),
            emptySet(),
            "layers",
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OrderItemPagesInputDto {
        var name: String? = null
        var layers: List<OrderItemPagesLayerInputDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped along with its whole value, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A key given as JSON null throws here at once; an absent key is caught after
                    // the loop instead, and a repeated key overwrites the earlier value.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", // destination
                        "name", // JSON name
                        reader,
                    )
                }

                1 -> {
                    layers = listOfOrderItemPagesLayerInputDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "layers", // destination
                        "layers", // JSON name
                        reader,
                    )
                }
            }
        }
        reader.endObject()

        // Checked only after endObject, so {"name":"a"} reads cleanly up to this point and then
        // fails because layers was never set.
        return OrderItemPagesInputDto(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            layers = layers ?: throw Util.missingProperty("layers", "layers", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: OrderItemPagesInputDto?) {
        // Null is refused; a caller that needs to write null must use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("layers")
        listOfOrderItemPagesLayerInputDtoAdapter.toJson(writer, value.layers)
        writer.endObject()
    }

    /**
     * The capacity of 44 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 22 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("OrderItemPagesInputDto")
        append(')')
    }
}
