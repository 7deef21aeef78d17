/*
 * Converts FeatureFileModel to and from a JSON object with the keys id and variant. fromJson
 * matches keys against a two-entry options table. It reads id through a String adapter and passes
 * variant to the adapter that Moshi resolves for Variant. Unknown keys are skipped, and each field
 * must appear with a non-null value. toJson writes id before variant.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A functional json adapter for [FeatureFileModel]
 */
class FeatureFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeatureFileModel>() {
    /**
     * The position in this list decides the when branch: 0 reads id and 1 reads variant.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "variant")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")
    /**
     * The Variant adapter is resolved once, when this adapter is built, and is reused for every
     * read and write.
     */
    private val variantAdapter: JsonAdapter<Variant> =
        moshi.adapter(Variant::class.java, emptySet<Annotation>(), "variant")

    override fun fromJson(reader: JsonReader): FeatureFileModel? {
        var id: String? = null
        var variant: Variant? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // If the Variant adapter returns null, including for a JSON null, the read stops
                // here with unexpectedNull.
                1 -> variant = variantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant", "variant", reader)
                -1 -> {
                    // For unmatched keys, both the name and its value are consumed; a nested
                    // object or array is skipped whole.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object missing either key, for example {"id": "x"}, fails here after the reader has
        // passed the closing brace.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (variant == null) throw Util.missingProperty("variant", "variant", reader)
        return FeatureFileModel(id, variant)
    }

    override fun toJson(writer: JsonWriter, value: FeatureFileModel?) {
        // A null value is rejected; wrap the adapter with nullSafe to write nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("variant")
        variantAdapter.toJson(writer, value.variant)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FeatureFileModel)"
    }
}
