/*
 * Converts CheckoutCustomerInfoDomainModel to and from a JSON object. fromJson reads names in any
 * order, fills one local per field and skips unknown names. It builds the model only after the
 * whole object is read, so every field must be present and non-null. toJson writes the four fields
 * in declaration order.
 */
package com.quarera.core.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi [JsonAdapter] for [CheckoutCustomerInfoDomainModel]. A `null` JSON value for any field
 * fails with an unexpected-null error, a missing field with a missing-property error.
 */
class CheckoutCustomerInfoDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckoutCustomerInfoDomainModel>() {
    /**
     * selectName returns indices 0 to 3 in this order, so reordering the list means renumbering
     * the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "firstName",
            "lastName",
            "phoneNumber",
            "email"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    override fun fromJson(reader: JsonReader): CheckoutCustomerInfoDomainModel {
        reader.beginObject()

        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null
        var email: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present null fails here at once; a field that never appears is reported after
                // endObject instead.
                0 -> firstName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                1 -> lastName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                2 -> phoneNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                3 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    // Skipping the value too keeps the reader positioned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in parameter order, so when several fields are missing the error names
        // the first of them, firstName before lastName and so on.
        return CheckoutCustomerInfoDomainModel(
            firstName = firstName ?: throw Util.missingProperty(
                "firstName", "firstName", reader
            ),
            lastName = lastName ?: throw Util.missingProperty(
                "lastName", "lastName", reader
            ),
            phoneNumber = phoneNumber ?: throw Util.missingProperty(
                "phoneNumber", "phoneNumber", reader
            ),
            email = email ?: throw Util.missingProperty(
                "email", "email", reader
            )
        )
    }

    /**
     * Throws on a null value; wrap the adapter with nullSafe() to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CheckoutCustomerInfoDomainModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }

    /**
     * Capacity 53 is the exact length of the result: 20 + 1 + 31 + 1.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter").append('(').append("CheckoutCustomerInfoDomainModel").append(')')
    }
}
