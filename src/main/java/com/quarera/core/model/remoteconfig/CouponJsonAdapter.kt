/*
 * Reads and writes Coupon as a JSON object with the keys title, description and code, all required
 * strings handled by one Moshi String adapter. fromJson gathers the values while skipping unknown
 * keys, then checks them in the order title, description, code and throws for the first that is
 * absent. toJson writes the keys in that same order.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CouponJsonAdapter(moshi: Moshi) : JsonAdapter<Coupon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "code")
    /**
     * One adapter serves every property; the title argument only labels the field for Moshi.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): Coupon {
        reader.beginObject()
        var title: String? = null
        var description: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            // Indexes follow the options list: 0 for title, 1 for description, 2 for code, and -1
            // for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title != null) {
                        continue
                    } else {
                        // A present key holding JSON null fails here, before the object is
                        // finished, unlike an absent key, which fails after endObject.
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description != null) {
                        continue
                    } else {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                2 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code != null) {
                        continue
                    } else {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Example: an object with title and code but no description passes this check and throws
        // at the next one.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        } else {
            if (description == null) {
                throw Util.missingProperty("description", "description", reader)
            } else {
                if (code != null) {
                    return Coupon(title, description, code)
                } else {
                    throw Util.missingProperty("code", "code", reader)
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Coupon?) {
        // Writing a null Coupon is refused; callers that need null output wrap this adapter with
        // nullSafe.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String {
        // 28 is the length of GeneratedJsonAdapter(Coupon): 21 + 6 + 1.
        val stringBuilder = StringBuilder(28)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append("Coupon")
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
