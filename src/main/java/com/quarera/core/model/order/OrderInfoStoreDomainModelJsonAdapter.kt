/*
 * Converts OrderInfoStoreDomainModel to and from a JSON object with Moshi. The constructor looks
 * up nested adapters for address, coordinates and capabilities from the given Moshi instance.
 * fromJson reads keys in any order into local variables, then builds the model, throwing if a
 * required key never appeared. toJson writes all eight keys in a fixed order. The adapters are
 * created once per instance and are the only state kept between calls.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoStoreDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderInfoStoreDomainModel>() {
    /**
     * The position of each name here is the branch number that selectName returns in fromJson, so
     * adding or reordering names means renumbering the when branches; for example "timezone" is
     * index 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "phoneNumber",
        "brand", "name", "address", "coordinates", "capabilities", "timezone")

    /**
     * One String adapter is shared by the four required string fields: id, phoneNumber, brand and
     * name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val orderInfoStoreAddressDomainModelAdapter:
            JsonAdapter<OrderInfoStoreAddressDomainModel> =
        moshi.adapter(OrderInfoStoreAddressDomainModel::class.java, emptySet(), "address")

    private val orderInfoStoreCoordinatesDomainModelAdapter:
            JsonAdapter<OrderInfoStoreCoordinatesDomainModel> =
        moshi.adapter(OrderInfoStoreCoordinatesDomainModel::class.java, emptySet(), "coordinates")

    /**
     * Typed as nullable so that a JSON null for capabilities decodes to null instead of failing.
     */
    private val nullableOrderInfoStoreCapabilitiesDomainModelAdapter:
            JsonAdapter<OrderInfoStoreCapabilitiesDomainModel?> =
        moshi.adapter(OrderInfoStoreCapabilitiesDomainModel::class.java, emptySet(), "capabilities")

    /**
     * timezone is the only optional string, so it gets its own nullable adapter type next to the
     * required stringAdapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "timezone")

    override fun fromJson(reader: JsonReader): OrderInfoStoreDomainModel {
        // All locals start as null, so after the loop a null required field means its key never
        // appeared.
        var id: String? = null
        var phoneNumber: String? = null
        var brand: String? = null
        var name: String? = null
        var address: OrderInfoStoreAddressDomainModel? = null
        var coordinates: OrderInfoStoreCoordinatesDomainModel? = null
        var capabilities: OrderInfoStoreCapabilitiesDomainModel? = null
        var timezone: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with unexpectedNull, which
                // is a different error from the missingProperty thrown after the loop when the key
                // is absent.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                2 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
                    "brand", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                4 -> address = orderInfoStoreAddressDomainModelAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("address", "address", reader)
                5 -> coordinates = orderInfoStoreCoordinatesDomainModelAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("coordinates", "coordinates", reader)
                // capabilities and timezone accept null, and they stay null if their key is
                // missing.
                6 -> capabilities = nullableOrderInfoStoreCapabilitiesDomainModelAdapter.fromJson(
                    reader)
                7 -> timezone = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and then its
                    // whole value, including any nested object, must be skipped to reach the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that an enclosing adapter can go on reading after this
        // object.
        reader.endObject()

        // Presence is checked only after the whole object is read, so key order does not matter;
        // for example {"id":"1"} is read fully and then fails on phoneNumber.
        return OrderInfoStoreDomainModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                reader),
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            address = address ?: throw Util.missingProperty("address", "address", reader),
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
                reader),
            capabilities = capabilities,
            timezone = timezone
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderInfoStoreDomainModel?) {
        // A null model is rejected rather than written as JSON null; callers who need null output
        // wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and a null capabilities or timezone is
        // handed to its nullable adapter unchanged.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("address")
        orderInfoStoreAddressDomainModelAdapter.toJson(writer, value.address)
        writer.name("coordinates")
        orderInfoStoreCoordinatesDomainModelAdapter.toJson(writer, value.coordinates)
        writer.name("capabilities")
        nullableOrderInfoStoreCapabilitiesDomainModelAdapter.toJson(writer, value.capabilities)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value.timezone)
        writer.endObject()
    }

    /**
     * 47 is the exact length: 21 characters for "GeneratedJsonAdapter(", 25 for the type name and
     * 1 for ")".
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("OrderInfoStoreDomainModel")
        append(')')
    }
}
