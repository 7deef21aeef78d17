/*
 * Converts OrderStatusUpdateDto to and from a JSON object that holds one "status" string. fromJson
 * skips every other key and keeps the last status seen, and it fails on a null or absent status.
 * toJson writes just that one key.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderStatusUpdateDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderStatusUpdateDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "status")

    override fun fromJson(reader: JsonReader): OrderStatusUpdateDto {
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The null check fails at the null value itself, so the error's path points at
                // "status".
                0 -> status =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
            }
        }
        reader.endObject()
        // An empty object {} reaches here with status null and throws a missing-property error.
        return OrderStatusUpdateDto(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderStatusUpdateDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.endObject()
    }

    /**
     * Capacity 42: the 21-character prefix, 20 characters for "OrderStatusUpdateDto" and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrderStatusUpdateDto").append(')')
    }
}
