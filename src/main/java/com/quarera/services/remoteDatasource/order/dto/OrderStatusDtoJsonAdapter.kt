/*
 * Maps OrderStatusDto to a two-key JSON object and back through one shared String adapter.
 * fromJson accepts the keys in any order and skips all others. It fails at once on a null value,
 * or after the object ends if a key is missing. toJson writes id, then status.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderStatusDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderStatusDto>() {
    /**
     * selectName returns 0 for "id" and 1 for "status", which are the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    override fun fromJson(reader: JsonReader): OrderStatusDto {
        var id: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here, while the reader's path still points at the
                // offending key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
            }
        }
        reader.endObject()
        // With only {"id":"7"}, status is still null here and the missing-property error names it.
        return OrderStatusDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderStatusDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.endObject()
    }

    /**
     * Capacity 36: the 21-character prefix, 14 characters of class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OrderStatusDto").append(')')
    }
}
