/*
 * Reads and writes CheckoutItemDto JSON with Moshi. It matches keys against a two-name table and
 * skips unknown ones. The DTO is built only after both fields have been seen.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckoutItemDto>() {
    /**
     * Positions 0 and 1 here are the branch numbers used in fromJson, so the two must stay in
     * step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quantity", "productId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "quantity")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "productId")

    /**
     * Example: {"quantity":2,"x":1} skips x and leaves productId null, so a missing-property error
     * is thrown after endObject; {"quantity":null} fails earlier with unexpected-null. A repeated
     * key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): CheckoutItemDto {
        var quantity: Int? = null
        var productId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                    "quantity", reader)
                1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "productId", "productId", reader)
            }
        }
        reader.endObject()
        return CheckoutItemDto(
            quantity =
            quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            productId =
            productId ?: throw Util.missingProperty("productId", "productId", reader)
        )
    }

    /**
     * Emits quantity then productId; a null DTO throws, so callers that need null output must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CheckoutItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.endObject()
    }

    /**
     * 37 is the exact text length: 21 for the prefix, 15 for the type name, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(CheckoutItemDto)") }
}
