/*
 * Reads and writes OrderDetailsStoreAddressDto as a JSON object of five string fields through a
 * single String adapter. fromJson gathers values into nullable locals while scanning keys in any
 * order, then builds the DTO after endObject. Every field must be present and non-null, or a Moshi
 * error is thrown.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderDetailsStoreAddressDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDetailsStoreAddressDto>() {

    /**
     * Each name's position is the branch index selectName yields below; for example "zipCode" maps
     * to branch 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("countryCode", "stateCode",
        "zipCode", "city", "streetAddress")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "countryCode")

    override fun fromJson(reader: JsonReader): OrderDetailsStoreAddressDto {
        var countryCode: String? = null
        var stateCode: String? = null
        var zipCode: String? = null
        var city: String? = null
        var streetAddress: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null such as "countryCode": null fails here, and the error names
                // both the Kotlin property and the JSON key, which are the same for every field.
                0 -> countryCode = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("countryCode", "countryCode", reader)
                1 -> stateCode = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("stateCode", "stateCode", reader)
                2 -> zipCode = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("zipCode", "zipCode", reader)
                3 -> city = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("city", "city", reader)
                4 -> streetAddress = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("streetAddress", "streetAddress", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are still null here, and the arguments are evaluated in order,
        // so with both countryCode and city absent the error names countryCode.
        return OrderDetailsStoreAddressDto(
            countryCode = countryCode ?:
            throw Util.missingProperty("countryCode", "countryCode", reader),
            stateCode = stateCode ?:
            throw Util.missingProperty("stateCode", "stateCode", reader),
            zipCode = zipCode ?:
            throw Util.missingProperty("zipCode", "zipCode", reader),
            city = city ?:
            throw Util.missingProperty("city", "city", reader),
            streetAddress = streetAddress ?:
            throw Util.missingProperty("streetAddress", "streetAddress", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderDetailsStoreAddressDto?) {
        // A null DTO throws instead of producing JSON null; callers that need null output wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("stateCode")
        stringAdapter.toJson(writer, value_.stateCode)
        writer.name("zipCode")
        stringAdapter.toJson(writer, value_.zipCode)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("streetAddress")
        stringAdapter.toJson(writer, value_.streetAddress)
        writer.endObject()
    }

    /**
     * The capacity 49 equals the result's length: a 21-character prefix, the 27-character class
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("OrderDetailsStoreAddressDto").append(')')
    }
}
