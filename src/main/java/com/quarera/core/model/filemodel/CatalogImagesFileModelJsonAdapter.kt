/*
 * Converts CatalogImagesFileModel to and from a JSON object with two required string keys, using
 * one Moshi string adapter for both. fromJson first collects the values and checks for missing
 * ones only after the object closes.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CatalogImagesFileModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogImagesFileModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("headerUrl", "previewUrl")

    /**
     * Shared by headerUrl and previewUrl, even though it was requested under the headerUrl name.
     */
    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "headerUrl")

    override fun fromJson(reader: JsonReader): CatalogImagesFileModel? {
        var headerUrl: String? = null
        var previewUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key holding JSON null throws immediately. A repeated key keeps its last value, and
            // unknown keys are skipped.
            when (reader.selectName(options)) {
                0 -> headerUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("headerUrl", "headerUrl", reader)
                1 -> previewUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("previewUrl", "previewUrl", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing-key checks run in property order, so an object lacking both keys reports
        // headerUrl first.
        return CatalogImagesFileModel(
            headerUrl = headerUrl ?: throw Util.missingProperty("headerUrl", "headerUrl", reader),
            previewUrl = previewUrl ?: throw Util.missingProperty("previewUrl", "previewUrl", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CatalogImagesFileModel?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("headerUrl")
        stringAdapter.toJson(writer, value.headerUrl)
        writer.name("previewUrl")
        stringAdapter.toJson(writer, value.previewUrl)
        writer.endObject()
    }

    /**
     * Capacity 44: 21 prefix characters, 22 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CatalogImagesFileModel").append(')')
    }
}
