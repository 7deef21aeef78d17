/*
 * Reads and writes OrderUserOutputDto as a JSON object with required email, firstName, lastName
 * and phoneNumber strings, all through one String adapter from Moshi. Parsing fills four local
 * nullables in whatever key order the JSON uses, then builds the DTO after endObject once each
 * value is confirmed present. Writing emits the four names in a fixed order. The options table and
 * the adapter are created in the constructor and shared by every call.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderUserOutputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderUserOutputDto>() {
    /**
     * Position in this list is the number selectName returns, so it must match branches 0 to 3
     * below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "firstName", "lastName", "phoneNumber")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "email"
        )

    override fun fromJson(reader: JsonReader): OrderUserOutputDto {
        reader.beginObject()
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // JSON null under a known key throws unexpectedNull at once, which is a different
                // error from the missingProperty thrown for an absent key.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "email", "email", reader)
                1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "firstName", "firstName", reader)
                2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lastName", "lastName", reader)
                3 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "phoneNumber", "phoneNumber", reader)
                -1 -> {
                    // Unknown keys fall to -1. Both the name and its whole value, even a nested
                    // object, are consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If several keys are missing, the error reports the first one in argument order.
        return OrderUserOutputDto(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderUserOutputDto?) {
        if (value == null) {
            // A null DTO is refused here, so writing JSON null instead requires a nullSafe()
            // wrapper.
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
     * 40 = 21 for the prefix, 18 for "OrderUserOutputDto" and 1 for ")".
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("OrderUserOutputDto").append(')') }
}
