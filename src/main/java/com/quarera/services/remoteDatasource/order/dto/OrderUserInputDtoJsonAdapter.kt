/*
 * Converts OrderUserInputDto to and from a JSON object with four required string fields, using
 * Moshi. fromJson reads the keys in any order and matches each one by index against the options
 * table. It stores the values in local nullables and builds the DTO only after the object closes
 * and all four are confirmed present. toJson writes the same four names in a fixed order. The
 * options table and the string adapter are built once per adapter instance and reused by every
 * call.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderUserInputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderUserInputDto>() {
    /**
     * Index order here must match the numbered when branches in fromJson, so inserting a name
     * shifts every later index.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "firstName", "lastName", "phoneNumber")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "email"
        )

    override fun fromJson(reader: JsonReader): OrderUserInputDto {
        reader.beginObject()
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key holding JSON null fails here, while an absent key fails later in
                // missingProperty. A repeated key simply overwrites the earlier value.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "email", "email", reader)
                1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "firstName", "firstName", reader)
                2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lastName", "lastName", reader)
                3 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "phoneNumber", "phoneNumber", reader)
                -1 -> {
                    // Unknown keys, for which selectName returns -1, are skipped together with
                    // their values, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so if both email and phoneNumber are absent, the error
        // names email.
        return OrderUserInputDto(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderUserInputDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact result length: 21 for "GeneratedJsonAdapter(", 17 for
     * "OrderUserInputDto" and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("OrderUserInputDto").append(')') }
}
