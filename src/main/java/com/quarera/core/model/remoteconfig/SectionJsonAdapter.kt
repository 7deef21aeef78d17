/*
 * Reads and writes Section as a JSON object with the keys id and block, both required. The id goes
 * through Moshi's String adapter, and block goes through whatever adapter the Moshi instance holds
 * for Block. Reading skips unknown keys and builds the Section only after the object closes.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SectionJsonAdapter(moshi: Moshi) : JsonAdapter<Section>() {

    /**
     * selectName returns 0 for id and 1 for block, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "block"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val blockAdapter: JsonAdapter<Block> = moshi.adapter(Block::class.java, emptySet(), "block")

    override fun fromJson(reader: JsonReader): Section? {
        reader.beginObject()
        var id: String? = null
        var block: Block? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it and its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit null fails here with unexpectedNull. An absent key fails after
                    // endObject with missingProperty, and id is checked before block.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    block = blockAdapter.fromJson(reader)
                    if (block == null) {
                        throw Util.unexpectedNull("block", "block", reader)
                    }
                }
            }
        }

        reader.endObject()
        return Section(id = id ?: throw Util.missingProperty("id", "id", reader), block = block ?: throw Util.missingProperty("block", "block", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Section?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("block")
        blockAdapter.toJson(writer, value_.block)
        writer.endObject()
    }

    /**
     * Capacity 29 matches the text: 21 characters for the prefix, 7 for Section and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(Section)") }
}
