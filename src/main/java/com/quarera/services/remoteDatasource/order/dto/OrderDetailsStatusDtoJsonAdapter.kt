/*
 * Converts OrderDetailsStatusDto to and from a JSON object for Moshi. fromJson reads keys in any
 * order and keeps each known value in a nullable local. It builds the DTO only after endObject, so
 * required fields are checked once the whole object has been read. toJson writes all four fields
 * in a fixed order, and both directions reuse the String adapters built in the constructor.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderDetailsStatusDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDetailsStatusDto>() {

    /**
     * Each name's position is the index that selectName returns in fromJson, so "errCode" selects
     * branch 2 and reordering these names would remap the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "date", "errCode",
        "errMessage")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "errCode")

    override fun fromJson(reader: JsonReader): OrderDetailsStatusDto {
        var status: String? = null
        var date: String? = null
        var errCode: String? = null
        var errMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws here, while an absent key is
                // caught later by missingProperty; a repeated key overwrites the earlier value.
                0 -> status = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("status", "status", reader)
                1 -> date = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("date", "date", reader)
                // For the optional fields, a JSON null or a missing key both leave null.
                2 -> errCode = nullableStringAdapter.fromJson(reader)
                3 -> errMessage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderDetailsStatusDto(
            status = status ?:
            throw Util.missingProperty("status", "status", reader),
            date = date ?:
            throw Util.missingProperty("date", "date", reader),
            errCode = errCode,
            errMessage = errMessage,
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderDetailsStatusDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("errCode")
        nullableStringAdapter.toJson(writer, value_.errCode)
        writer.name("errMessage")
        nullableStringAdapter.toJson(writer, value_.errMessage)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("OrderDetailsStatusDto").append(')')
    }
}
