/*
 * Converts GalleryProductBannerDomainModel to and from JSON objects keyed catalogId, title and
 * description, using one String adapter for all three fields. Reading collects each value by key
 * into a nullable local and builds the model only after the object is closed, so every key must
 * appear with a non-null value. Writing emits the three keys in a fixed order.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [GalleryProductBannerDomainModel].
 */
public class GalleryProductBannerDomainModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GalleryProductBannerDomainModel>() {
    /**
     * Key indexes follow this order: selectName returns 0 for catalogId, 1 for title, 2 for
     * description and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("catalogId", "title", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "catalogId")

    override fun fromJson(reader: JsonReader): GalleryProductBannerDomainModel {
        var catalogId: String? = null
        var title: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once. A repeated key overwrites the earlier
                // value, so the last one wins.
                0 ->
                    catalogId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalogId", "catalogId", reader)

                1 ->
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)

                2 ->
                    description =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)

                -1 -> {
                    // Unknown keys are dropped with their values, e.g. "extra":1 in an otherwise
                    // complete object is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty here, after
        // the whole object has been read.
        return GalleryProductBannerDomainModel(
            catalogId = catalogId ?: throw Util.missingProperty("catalogId", "catalogId", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GalleryProductBannerDomainModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalogId")
        stringAdapter.toJson(writer, value_.catalogId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("GalleryProductBannerDomainModel").append(')')
    }
}
