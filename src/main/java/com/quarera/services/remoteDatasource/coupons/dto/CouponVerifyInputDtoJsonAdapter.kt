/*
 * Reads and writes the two-field JSON object of one coupon, where code and description are both
 * required strings. fromJson matches names by their index in options and rejects a JSON null for
 * either field as soon as it is read. After endObject it rejects a field that never appeared, so
 * the DTO is built only when both values are set. toJson writes code and then description, and it
 * refuses a null DTO.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Json Adapter to serialize/de-serialize the data class  *
 */
class CouponVerifyInputDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CouponVerifyInputDto>() {
    /**
     * Index 0 is code and index 1 is description, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code"
    )


    override fun fromJson(reader: JsonReader): CouponVerifyInputDto {
        reader.beginObject()

        var _code: String? = null
        var _description: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _code = stringAdapter.fromJson(reader)
                    // Failing here, rather than at the missing-field check, reports a value that
                    // is present but null with its own message and the reader's path.
                    if (_code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }

                1 -> {
                    _description = stringAdapter.fromJson(reader)
                    if (_description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // For {"code":"A","description":"B","x":1}, x gives -1, and skipValue drops
                    // its value however deeply nested it is.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        //Throw exception if your serialised JSON is missing a field which is non optional in the data class
        if (_code == null) {
            throw Util.missingProperty("code", "code", reader)
        }

        //Throw exception if your serialised JSON is missing a field which is non optional in the data class
        if (_description == null) {
            // For {"code":"A"} the loop ends with _description still null, so this throws after
            // code has passed.
            throw Util.missingProperty("description", "description", reader)
        }

        return CouponVerifyInputDto(
            code = _code,
            description = _description
        )
    }

    override fun toJson(writer: JsonWriter, value: CouponVerifyInputDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("code")
        stringAdapter.toJson(writer, value.code)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.endObject()
    }

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(CouponVerifyInputDto)") }
}
