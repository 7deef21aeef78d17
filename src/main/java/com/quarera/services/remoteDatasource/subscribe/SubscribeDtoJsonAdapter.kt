/*
 * Converts SubscribeDto to and from a JSON object, with one shared String adapter for both fields
 * and an options table that maps each incoming key to a slot index. Reading fills two nullable
 * locals in any key order and builds the DTO only when both keys were seen with non-null values.
 * Writing always emits email and then phoneNumber.
 */
package com.quarera.services.remoteDatasource.subscribe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscribeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscribeDto>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("email", "phoneNumber")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): SubscribeDto {
        var email: String? = null
        var phoneNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for email, 1 for phoneNumber and -1 for any other key; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null throws here, while a key that is
                    // absent fails only after the object ends.
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                            "email", reader)
                }
                1 -> {
                    phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "phoneNumber", "phoneNumber", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubscribeDto(
                email = email ?: throw Util.missingProperty("email", "email", reader),
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SubscribeDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.endObject()
    }

    /**
     * Capacity 34 is the exact length of the label: 21 characters for the prefix, 12 for
     * SubscribeDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SubscribeDto").append(')')
    }
}
