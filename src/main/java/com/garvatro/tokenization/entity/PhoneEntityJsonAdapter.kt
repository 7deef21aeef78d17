/*
 * Converts a PhoneEntity to and from a JSON object, where "number" must be present and non-null
 * and "country_code" may be null or absent. fromJson collects both values in locals and skips
 * unknown names. Only after the object ends does it check that a number was seen. toJson writes
 * both names under the same keys that fromJson reads.
 */
package com.garvatro.tokenization.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PhoneEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneEntity>() {
    private val options = JsonReader.Options.of("number", "country_code")

    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "number")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, setOf(), "countryCode")

    override fun fromJson(reader: JsonReader): com.garvatro.tokenization.entity.PhoneEntity {
        var number: String? = null
        var countryCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for "number" fails here at once with unexpectedNull, which is
                // distinct from the key being absent; that case is caught after the loop with
                // missingProperty.
                0 ->
                    number =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "number",
                                "number",
                                reader,
                            )
                // Absent and null both leave countryCode null; no default-argument constructor is
                // needed, since PhoneEntity declares no defaults.
                1 -> countryCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return com.garvatro.tokenization.entity.PhoneEntity(
            number =
                number ?: throw Util.missingProperty(
                    "number",
                    "number",
                    reader,
                ),
            countryCode =
                countryCode,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: com.garvatro.tokenization.entity.PhoneEntity?,
    ) {
        // Throws rather than writing a JSON null; a nullSafe wrapper deals with null values before
        // this point is reached.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PhoneEntity)"
}
