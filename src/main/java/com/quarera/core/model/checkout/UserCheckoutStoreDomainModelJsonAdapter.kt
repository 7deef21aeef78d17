/*
 * Reads and writes UserCheckoutStoreDomainModel as a JSON object through Moshi. fromJson walks the
 * object's keys and maps each one through the options table to a branch. That branch fills one
 * local nullable variable, and the model is built only after endObject. Six string fields are
 * required and reject null. estimatedPickupTime is the only field allowed to be null or missing.
 * toJson writes the seven keys in declaration order.
 */
package com.quarera.core.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserCheckoutStoreDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserCheckoutStoreDomainModel>() {
    /**
     * The position in this list is the selectName result that fromJson switches on: storeId is 0,
     * estimatedPickupTime is 5 and brand is 6. Reordering it without the when branches puts values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("storeId", "street",
        "city", "stateCode", "zipCode", "estimatedPickupTime", "brand")

    /**
     * A single String adapter is shared by the six required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "storeId")

    /**
     * javaObjectType requests the adapter for boxed java.lang.Long so that a JSON null can come
     * back as null; the primitive long adapter would reject it.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "estimatedPickupTime")

    /**
     * 50 is the exact length: 21 characters for the prefix, 28 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("UserCheckoutStoreDomainModel").append(')')
        }

    override fun fromJson(reader: JsonReader): UserCheckoutStoreDomainModel {
        var storeId: String? = null
        var street: String? = null
        var city: String? = null
        var stateCode: String? = null
        var zipCode: String? = null
        var estimatedPickupTime: Long? = null
        var brand: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"city":"X","storeId":"7"}, selectName returns 2 and then 0, filling city
            // and then storeId; the remaining required fields stay null and fail after the loop.
            when (reader.selectName(options)) {
                0 -> {
                    storeId = stringAdapter.fromJson(reader)
                    if (storeId == null) {
                        throw Util.unexpectedNull("storeId", "storeId", reader)
                    }
                }
                1 -> {
                    street = stringAdapter.fromJson(reader)
                    if (street == null) {
                        throw Util.unexpectedNull("street", "street", reader)
                    }
                }
                2 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }
                3 -> {
                    stateCode = stringAdapter.fromJson(reader)
                    if (stateCode == null) {
                        throw Util.unexpectedNull("stateCode", "stateCode", reader)
                    }
                }
                4 -> {
                    zipCode = stringAdapter.fromJson(reader)
                    if (zipCode == null) {
                        throw Util.unexpectedNull("zipCode", "zipCode", reader)
                    }
                }
                5 -> {
                    // A JSON null and an absent key both leave the pickup time null; a repeated
                    // key keeps the last value.
                    estimatedPickupTime = nullableLongAdapter.fromJson(reader)
                }
                6 -> {
                    brand = stringAdapter.fromJson(reader)
                    if (brand == null) {
                        throw Util.unexpectedNull("brand", "brand", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are passed over with their whole value, including nested
                    // objects, so extra server fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field still null here was never present, and it throws a missing-property
        // error naming the field.
        return UserCheckoutStoreDomainModel(
            storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
            street = street ?: throw Util.missingProperty("street", "street", reader),
            city = city ?: throw Util.missingProperty("city", "city", reader),
            stateCode = stateCode ?: throw Util.missingProperty("stateCode", "stateCode", reader),
            zipCode = zipCode ?: throw Util.missingProperty("zipCode", "zipCode", reader),
            estimatedPickupTime = estimatedPickupTime,
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserCheckoutStoreDomainModel?) {
        if (value == null) {
            // Null handling belongs to a nullSafe wrapper; this method accepts only a real model.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("storeId")
        stringAdapter.toJson(writer, value.storeId)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("stateCode")
        stringAdapter.toJson(writer, value.stateCode)
        writer.name("zipCode")
        stringAdapter.toJson(writer, value.zipCode)
        writer.name("estimatedPickupTime")
        // How a null pickup time appears in the output, as null or omitted, follows the writer's
        // serializeNulls setting.
        nullableLongAdapter.toJson(writer, value.estimatedPickupTime)
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.endObject()
    }
}
