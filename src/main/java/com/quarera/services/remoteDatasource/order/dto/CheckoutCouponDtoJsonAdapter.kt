/*
 * Reads and writes CheckoutCouponDto as a JSON object through direct Moshi reader and writer
 * calls. fromJson walks the object's keys and matches each against the fixed options list. It
 * keeps the last value seen for each key, and after the object closes it builds the DTO, throwing
 * if either key never appeared. toJson writes both keys in a fixed order through the same shared
 * String adapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutCouponDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckoutCouponDto>() {

    override fun toString(): String = "GeneratedJsonAdapter(CheckoutCouponDto)"

    /**
     * The order of names here fixes the indexes that selectName returns: 0 is code and 1 is
     * description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "code")

    override fun fromJson(reader: JsonReader): CheckoutCouponDto {
        var code: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null throws here, separately from an absent key, which
                // is caught only after the loop.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                    "code", reader)
                1 -> description = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("description", "description", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CheckoutCouponDto(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            description = description ?: throw Util.missingProperty("description",
                "description", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutCouponDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
