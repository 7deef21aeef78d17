/*
 * Reads and writes UserCheckoutInfoDomainModel as a JSON object through Moshi. fromJson matches
 * each key against the options table and collects values in local nullable variables. It builds
 * the model only after the object closes, so key order in the input does not matter. The four
 * contact strings are required and non-null, while coupon may be null or absent. toJson writes all
 * five keys in a fixed order.
 */
package com.quarera.core.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserCheckoutInfoDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserCheckoutInfoDomainModel>() {
    /**
     * The position in this list is the index that selectName returns, and the when branches in
     * fromJson depend on it: firstName is 0 and coupon is 4, so reordering one side without the
     * other mismatches fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
        "phoneNumber", "email", "coupon")

    /**
     * One String adapter serves all four required fields; the last argument only names a field for
     * lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "firstName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "coupon")

    /**
     * Capacity 49 is the exact length: 21 characters for GeneratedJsonAdapter(, 27 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("UserCheckoutInfoDomainModel").append(')')
        }

    override fun fromJson(reader: JsonReader): UserCheckoutInfoDomainModel {
        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null
        var email: String? = null
        var coupon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    firstName = stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        // A JSON null for a required field fails here, before the rest of the
                        // object is read.
                        throw Util.unexpectedNull("firstName", "firstName", reader)
                    }
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    if (lastName == null) {
                        throw Util.unexpectedNull("lastName", "lastName", reader)
                    }
                }
                2 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                    if (phoneNumber == null) {
                        throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                    }
                }
                3 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                4 -> {
                    // A null value and an absent key both leave coupon null, so the two cases
                    // cannot be told apart after parsing; a repeated key overwrites the earlier
                    // value.
                    coupon = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName returns -1 it leaves the unmatched name unconsumed, so the
                    // name must be skipped before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field never seen in the object throws here, after endObject, instead of
        // taking a default.
        return UserCheckoutInfoDomainModel(
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                    reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            coupon = coupon
        )
    }

    override fun toJson(writer: JsonWriter, value: UserCheckoutInfoDomainModel?) {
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
        // Whether a null coupon is written as null or dropped depends on the writer's
        // serializeNulls setting.
        writer.name("coupon")
        nullableStringAdapter.toJson(writer, value.coupon)
        writer.endObject()
    }
}
