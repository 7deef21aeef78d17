/*
 * Serializes UploadInfoDto as a JSON object with uploadableUrl and storageKey strings, both
 * handled by one shared String adapter. fromJson walks the object's keys in whatever order they
 * arrive, stores matches in nullable locals and skips everything else. It checks that both keys
 * were found only after endObject. toJson emits the two keys in a fixed order and rejects a null
 * value outright.
 */
package com.quarera.services.remoteDatasource.uploadinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadInfoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadInfoDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("uploadableUrl", "storageKey")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "uploadableUrl"
    )

    override fun fromJson(reader: JsonReader): UploadInfoDto {
        var uploadableUrl: String? = null
        var storageKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"storageKey":"k","uploadableUrl":"u","x":1}, selectName returns 1, then
            // 0, then -1, so the key order in the input does not matter.
            when (reader.selectName(options)) {
                0 -> {
                    uploadableUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "uploadableUrl", "uploadableUrl", reader)
                }
                1 -> {
                    storageKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "storageKey", "storageKey", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed here, so the reader has moved past this object even when a
        // missing key throws below.
        reader.endObject()
        return UploadInfoDto(
                uploadableUrl = uploadableUrl ?: throw Util.missingProperty("uploadableUrl",
                        "uploadableUrl", reader),
                storageKey = storageKey ?: throw Util.missingProperty("storageKey", "storageKey",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UploadInfoDto?) {
        // Callers that may pass null need this adapter wrapped with nullSafe(), which writes JSON
        // null instead of reaching this check.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uploadableUrl")
        stringAdapter.toJson(writer, value.uploadableUrl)
        writer.name("storageKey")
        stringAdapter.toJson(writer, value.storageKey)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("UploadInfoDto").append(')')
    }
}
