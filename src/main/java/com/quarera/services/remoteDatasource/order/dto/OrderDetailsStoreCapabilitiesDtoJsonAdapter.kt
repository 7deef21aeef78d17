/*
 * Maps OrderDetailsStoreCapabilitiesDto to and from a JSON object holding one products array, and
 * hands the array itself to a Moshi List<String> adapter. fromJson requires that key to be present
 * and non-null and skips any other key.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrderDetailsStoreCapabilitiesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDetailsStoreCapabilitiesDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("products")

    /**
     * Types.newParameterizedType builds List<String> at runtime because a class literal cannot
     * carry the element type through generic erasure.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "products")

    override fun fromJson(reader: JsonReader): OrderDetailsStoreCapabilitiesDto {
        var products: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array yields an empty list and passes; only null or an absent key
                // fails.
                0 -> products = listOfStringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("products", "products", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderDetailsStoreCapabilitiesDto(
            products = products ?:
            throw Util.missingProperty("products", "products", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderDetailsStoreCapabilitiesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        listOfStringAdapter.toJson(writer, value_.products)
        writer.endObject()
    }

    /**
     * Capacity 54 is 21 + 32 + 1, the exact length of the string built.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("OrderDetailsStoreCapabilitiesDto").append(')')
    }
}
