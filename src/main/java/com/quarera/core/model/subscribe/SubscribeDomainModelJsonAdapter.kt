/*
 * Reads and writes a SubscribeDomainModel as a JSON object with the keys email and phoneNumber,
 * passing each string value to one String adapter taken from Moshi. Reading loops over the
 * object's names, stores each recognised value and skips any other key with its value. After the
 * loop it checks that both fields were seen before building the model.
 */
package com.quarera.core.model.subscribe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SubscribeDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeDomainModel>() {
    /**
     * The order here decides what selectName returns: 0 for email, 1 for phoneNumber and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "phoneNumber")
    private val stringAdapter: JsonAdapter<String>

    init {
        stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "email")
    }

    override fun toString(): String {
        return buildString(42) { append("GeneratedJsonAdapter(SubscribeDomainModel)") }
    }

    override fun fromJson(reader: JsonReader): SubscribeDomainModel {
        reader.beginObject()
        var email: String? = null
        var phoneNumber: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected at once, while an absent key is caught
                    // after the loop; if a key appears twice, its last value is kept.
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }
                1 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                }
            }
        }
        reader.endObject()
        if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        }
        if (phoneNumber == null) {
            throw Util.missingProperty("phoneNumber", "phoneNumber", reader)
        }
        return SubscribeDomainModel(email, phoneNumber)
    }

    override fun toJson(writer: JsonWriter, value_: SubscribeDomainModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, email first, with no nulls since both fields are non-null
        // strings.
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.endObject()
    }
}
