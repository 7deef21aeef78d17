/*
 * Converts OrderInfoStoreAddressDomainModel to and from a JSON object whose five keys all hold
 * strings. One String delegate handles every property. fromJson fills nullable locals in whatever
 * order the keys arrive, then after endObject requires each of the five before calling the
 * constructor. toJson emits the keys in the order of options.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoStoreAddressDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderInfoStoreAddressDomainModel>() {
    /**
     * Indexes 0 to 4 in this list select the when branches below, so names and branches must stay
     * aligned.
     */
    private val options = JsonReader.Options.of("countryCode", "stateCode", "zipCode", "city", "streetAddress")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "countryCode")

    override fun fromJson(reader: JsonReader): OrderInfoStoreAddressDomainModel {
        // Keys may arrive in any order, so each value is held here until the whole object has been
        // read.
        var countryCode: String? = null
        var stateCode: String? = null
        var zipCode: String? = null
        var city: String? = null
        var streetAddress: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Leaves unknown keys out of the result; without skipName the reader would
                    // still be positioned on the name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    // An explicit "countryCode": null fails here; an absent key fails below
                    // instead.
                    if (countryCode == null) {
                        throw Util.unexpectedNull("countryCode", "countryCode", reader)
                    }
                }
                1 -> {
                    stateCode = stringAdapter.fromJson(reader)
                    if (stateCode == null) {
                        throw Util.unexpectedNull("stateCode", "stateCode", reader)
                    }
                }
                2 -> {
                    zipCode = stringAdapter.fromJson(reader)
                    if (zipCode == null) {
                        throw Util.unexpectedNull("zipCode", "zipCode", reader)
                    }
                }
                3 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }
                4 -> {
                    streetAddress = stringAdapter.fromJson(reader)
                    if (streetAddress == null) {
                        throw Util.unexpectedNull("streetAddress", "streetAddress", reader)
                    }
                }
            }
        }
        reader.endObject()

        // An empty object {} fails on countryCode first, because the checks follow property order.
        if (countryCode == null) {
            throw Util.missingProperty("countryCode", "countryCode", reader)
        }
        if (stateCode == null) {
            throw Util.missingProperty("stateCode", "stateCode", reader)
        }
        if (zipCode == null) {
            throw Util.missingProperty("zipCode", "zipCode", reader)
        }
        if (city == null) {
            throw Util.missingProperty("city", "city", reader)
        }
        if (streetAddress == null) {
            throw Util.missingProperty("streetAddress", "streetAddress", reader)
        }

        return OrderInfoStoreAddressDomainModel(
            countryCode = countryCode,
            stateCode = stateCode,
            zipCode = zipCode,
            city = city,
            streetAddress = streetAddress,
        )
    }

    /**
     * Throws on a null model; callers that need a JSON null wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: OrderInfoStoreAddressDomainModel?) {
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
     * Capacity 54 equals 21 + 32 + 1 characters.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("OrderInfoStoreAddressDomainModel").append(')')
    }
}
