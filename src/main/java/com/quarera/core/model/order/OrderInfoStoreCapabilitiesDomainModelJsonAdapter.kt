/*
 * Converts OrderInfoStoreCapabilitiesDomainModel to and from a JSON object with one key,
 * "products", whose value is an array of strings. A List<String> delegate obtained through
 * Types.newParameterizedType decodes and encodes the array. fromJson ignores other keys and fails
 * if products is null or absent.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderInfoStoreCapabilitiesDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderInfoStoreCapabilitiesDomainModel>() {
    private val options = JsonReader.Options.of("products")
    /**
     * The parameterized type keeps the String element type, so the delegate decodes array elements
     * as strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "products")

    override fun fromJson(reader: JsonReader): OrderInfoStoreCapabilitiesDomainModel {
        var productsValue: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty array [] is accepted and yields an empty list; only null or a
                    // missing key is rejected.
                    productsValue = listOfStringAdapter.fromJson(reader)
                    if (productsValue == null) {
                        throw Util.unexpectedNull("products", "products", reader)
                    }
                }
            }
        }
        reader.endObject()

        if (productsValue == null) {
            throw Util.missingProperty("products", "products", reader)
        }

        return OrderInfoStoreCapabilitiesDomainModel(products = productsValue)
    }

    override fun toJson(writer: JsonWriter, value_: OrderInfoStoreCapabilitiesDomainModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        listOfStringAdapter.toJson(writer, value_.products)
        writer.endObject()
    }

    /**
     * 59 = 21 + 37 + 1 characters.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("OrderInfoStoreCapabilitiesDomainModel").append(')')
    }
}
