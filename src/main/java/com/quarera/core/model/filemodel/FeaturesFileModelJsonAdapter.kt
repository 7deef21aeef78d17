/*
 * Converts FeaturesFileModel to and from a JSON object whose only key, features, holds an array of
 * feature entries. fromJson passes that array to a list adapter that Moshi resolves for
 * List<FeatureFileModel>. Other keys are skipped. The features key must be present and non-null.
 * toJson writes the list back under the same key.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A functional json adapter for [FeaturesFileModel]
 */
class FeaturesFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeaturesFileModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("features")
    /**
     * The parameterized List type is built at runtime because generic arguments are erased. The
     * list adapter then handles each element with the adapter Moshi holds for FeatureFileModel.
     */
    private val listOfFeatureFileModelAdapter: JsonAdapter<List<FeatureFileModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FeatureFileModel::class.java), emptySet<Annotation>(),
            "features"
        )


    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): FeaturesFileModel? {
        var features: List<FeatureFileModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list and is accepted; only a JSON null for
                // features throws.
                0 -> features = listOfFeatureFileModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("features", "features", reader)
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input with no features key, such as {}, fails here rather than giving an empty list.
        if (features == null) throw Util.missingProperty("features", "features", reader)
        return FeaturesFileModel(features)
    }

    override fun toJson(writer: JsonWriter, value: FeaturesFileModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("features")
        // The list adapter writes the whole list as a JSON array, so an empty list is written as
        // [].
        listOfFeatureFileModelAdapter.toJson(writer, value.features)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FeaturesFileModel)"
    }
}
