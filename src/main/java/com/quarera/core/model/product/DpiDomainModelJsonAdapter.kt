/*
 * Reads and writes DpiDomainModel as a JSON object with required integer members "minDpi" and
 * "maxDpi". Values go into nullable locals during the scan and are checked for presence only after
 * endObject. Unknown members are skipped. A JSON null fails at once, while an absent member fails
 * only after the whole object is read.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DpiDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<DpiDomainModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("minDpi", "maxDpi")

    /**
     * One adapter serves both fields; as the primitive Int adapter it rejects numbers that are not
     * whole or do not fit an Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "minDpi")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("DpiDomainModel").append(')')
        }

    override fun fromJson(reader: JsonReader): DpiDomainModel {
        var minDpi: Int? = null
        var maxDpi: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    minDpi =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minDpi",
                            "minDpi", reader)
                }
                1 -> {
                    maxDpi =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDpi",
                            "maxDpi", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each ?: turns a member that never appeared into a missingProperty error naming it; for
        // example, {"minDpi":72} fails on maxDpi.
        return DpiDomainModel(
            minDpi = minDpi ?: throw Util.missingProperty("minDpi", "minDpi", reader),
            maxDpi = maxDpi ?: throw Util.missingProperty("maxDpi", "maxDpi", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DpiDomainModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minDpi")
        intAdapter.toJson(writer, value.minDpi)
        writer.name("maxDpi")
        intAdapter.toJson(writer, value.maxDpi)
        writer.endObject()
    }
}
