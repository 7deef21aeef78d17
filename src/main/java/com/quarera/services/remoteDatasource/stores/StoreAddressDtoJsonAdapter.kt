/*
 * Maps StoreAddressDto to and from a JSON object with five string keys, sharing a single Moshi
 * string adapter for all of them. fromJson reads keys in any order into nullable locals, skips
 * unknown keys, and builds the DTO only after the object is closed. An address that lacks any key
 * or holds a JSON null for one is therefore rejected. toJson writes the five keys in a fixed
 * order, starting with countryCode.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StoreAddressDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StoreAddressDto>() {
    /**
     * Indices 0 to 4 (countryCode through streetAddress) are the numbers fromJson's when branches
     * test, so keep both in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "countryCode",
            "stateCode",
            "zipCode",
            "city",
            "streetAddress",
        )

    /**
     * Shared by all five properties; the countryCode label given at lookup does not bind it to
     * that key alone.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "countryCode",
        )

    /**
     * Key order in the JSON does not matter: city arriving before zipCode simply fills city first.
     * A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): StoreAddressDto? {
        var countryCode: String? = null
        var stateCode: String? = null
        var zipCode: String? = null
        var city: String? = null
        var streetAddress: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails at once with an exception naming countryCode, before
                    // any later key is read; the other four branches behave the same way.
                    countryCode =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "countryCode",
                                "countryCode",
                                reader,
                            )
                }

                1 -> {
                    stateCode =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "stateCode",
                                "stateCode",
                                reader,
                            )
                }

                2 -> {
                    zipCode =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "zipCode",
                                "zipCode",
                                reader,
                            )
                }

                3 -> {
                    city =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "city",
                                "city",
                                reader,
                            )
                }

                4 -> {
                    streetAddress =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "streetAddress",
                                "streetAddress",
                                reader,
                            )
                }

                -1 -> {
                    // Unknown keys are dropped: selectName leaves the name unread, so skipName
                    // then skipValue consume the pair, including any nested structure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed first, so a missing key is reported with the reader already past
        // the closing brace.
        reader.endObject()
        // Checks run in argument order, so if both stateCode and city are absent, the exception
        // names stateCode.
        return StoreAddressDto(
            countryCode =
                countryCode ?: throw Util.missingProperty(
                    "countryCode",
                    "countryCode",
                    reader,
                ),
            stateCode =
                stateCode ?: throw Util.missingProperty(
                    "stateCode",
                    "stateCode",
                    reader,
                ),
            zipCode =
                zipCode ?: throw Util.missingProperty(
                    "zipCode",
                    "zipCode",
                    reader,
                ),
            city =
                city ?: throw Util.missingProperty(
                    "city",
                    "city",
                    reader,
                ),
            streetAddress =
                streetAddress ?: throw Util.missingProperty(
                    "streetAddress",
                    "streetAddress",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: StoreAddressDto?,
    ) {
        // Writing null is refused here; wrap the adapter with nullSafe() for that.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Keys are written in options order, which need not match the order they were read in.
        writer.beginObject()
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("stateCode")
        stringAdapter.toJson(
            writer,
            value.stateCode,
        )
        writer.name("zipCode")
        stringAdapter.toJson(writer, value.zipCode)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("streetAddress")
        stringAdapter.toJson(
            writer,
            value.streetAddress,
        )
        writer.endObject()
    }

    /**
     * Label for debugging and logs; serialization does not use it.
     */
    override fun toString(): String = "GeneratedJsonAdapter(StoreAddressDto)"
}
