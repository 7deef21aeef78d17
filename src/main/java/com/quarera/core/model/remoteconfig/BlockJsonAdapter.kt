/*
 * Reads and writes Block as a JSON object whose only recognised key is data, passing the nested
 * value to the Moshi adapter for Data. Other keys are skipped, and a null or absent data value
 * throws.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BlockJsonAdapter(moshi: Moshi) : JsonAdapter<Block>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val dataAdapter: JsonAdapter<Data> = moshi.adapter(Data::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): Block {
        reader.beginObject()
        var data: Data? = null
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their values; if data repeats, the
            // last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data",
                                reader)
                    }
                }
            }
        }
        reader.endObject()
        // If data is still null here, the key never appeared, since a null value would already
        // have thrown above.
        if (data != null) {
            return Block(data)
        } else {
            throw Util.missingProperty("data_", "data", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Block?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 is the length of GeneratedJsonAdapter(Block): 21 + 5 + 1.
        val stringBuilder = StringBuilder(27)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append("Block")
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
