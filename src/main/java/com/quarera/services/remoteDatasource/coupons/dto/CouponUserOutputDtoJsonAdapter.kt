/*
 * Reads and writes the JSON object for CouponUserOutputDto, whose four string fields are all
 * optional. fromJson walks the object's names and matches each one to options by index. It fills
 * the local variables and builds the DTO once endObject has consumed the closing brace. An absent
 * field, a null field or an unknown name never causes an error here. toJson writes the four names
 * in a fixed order through the same nullable string adapter.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Json Adapter to serialize/de-serialize the data class  *
 */
class CouponUserOutputDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CouponUserOutputDto>() {
    /**
     * selectName returns each name's position in this list, so email is 0 and phoneNumber is 3;
     * the when branches in fromJson must keep this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "email",
        "firstName",
        "lastName",
        "phoneNumber"
    )

    /**
     * A single nullable adapter is shared by all four fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "email"
    )

    override fun fromJson(reader: JsonReader): CouponUserOutputDto {
        reader.beginObject()

        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> email = nullableStringAdapter.fromJson(reader)

                1 -> firstName = nullableStringAdapter.fromJson(reader)

                2 -> lastName = nullableStringAdapter.fromJson(reader)

                3 -> phoneNumber = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return CouponUserOutputDto(
            email = email,
            firstName = firstName,
            lastName = lastName,
            phoneNumber = phoneNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: CouponUserOutputDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)

        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)

        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)

        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value.phoneNumber)

        writer.endObject()
    }

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(CouponUserOutputDto)") }
}
