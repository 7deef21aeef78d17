/*
 * Converts OrderInfoUserDomainModel to and from a JSON object of four required string keys.
 * fromJson fills locals in any key order, skips unknown keys and then builds the model. toJson
 * writes the same four keys in the fixed options order.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoUserDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderInfoUserDomainModel>() {
    /**
     * The index of each name is the branch number used in fromJson, so the two must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "firstName",
        "lastName", "phoneNumber")

    /**
     * One adapter is shared by all four fields, because each of them is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "email")

    override fun fromJson(reader: JsonReader): OrderInfoUserDomainModel {
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // A key present with JSON null fails here with unexpectedNull, while an absent key
                // fails later with missingProperty.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                    "email", reader)
                1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "firstName", "firstName", reader)
                2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lastName", "lastName", reader)
                3 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "phoneNumber", "phoneNumber", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is still unread after selectName, so the name is skipped
                    // first and then its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields are checked in declaration order, so an input lacking both email and
        // lastName reports email first.
        return OrderInfoUserDomainModel(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderInfoUserDomainModel?) {
        // A null model throws instead of producing JSON null; wrap the adapter with nullSafe() to
        // allow it.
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
     * 46 is the exact length: 21 characters for "GeneratedJsonAdapter(", 24 for the type name and
     * 1 for ")".
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("OrderInfoUserDomainModel")
        append(')')
    }
}
