/*
 * Converts GroupFileModel to and from a JSON object with five keys: id, default, labels, products
 * and projectionUrl. fromJson walks the object once. It matches each key against the options table
 * and sends its value to the adapter for its type. Unknown keys are skipped. After the object
 * closes, each of the five values must have been seen, or the read fails with missingProperty.
 * toJson writes the same five keys in the same order, reusing the delegate adapters that were
 * resolved at construction.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A functional json adapter for [GroupFileModel]
 */
class GroupFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupFileModel>() {
    /**
     * The index of each name here must match its branch in fromJson: 0 id, 1 default, 2 labels, 3
     * products, 4 projectionUrl.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "default", "labels", "products", "projectionUrl")
    /**
     * One String adapter is shared by id and projectionUrl, because both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "id")
    /**
     * Reads and writes the JSON key default, which maps to the Kotlin property default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "default")
    /**
     * Nested labels objects are handled by the adapter Moshi resolves for GroupLabelFileModel.
     */
    private val groupLabelFileModelAdapter: JsonAdapter<GroupLabelFileModel> =
        moshi.adapter(GroupLabelFileModel::class.java, emptySet<Annotation>(), "labels")
    /**
     * The generic List type is built at runtime. Each product element goes through the adapter
     * Moshi resolves for GroupProductFileModel.
     */
    private val listOfGroupProductFileModelAdapter: JsonAdapter<List<GroupProductFileModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, GroupProductFileModel::class.java
            ), emptySet<Annotation>(), "products"
        )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): GroupFileModel? {
        var id: String? = null
        // The local is named isDefault, but it is stored in the property default when the model is
        // built.
        var isDefault: Boolean? = null
        var labels: GroupLabelFileModel? = null
        var products: List<GroupProductFileModel>? = null
        var projectionUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Every branch treats a JSON null as an error at once, and a key that repeats
                // keeps its last value.
                0 -> id = stringAdapter
                    .fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "default", "default", reader
                )
                2 -> labels = groupLabelFileModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("labels", "labels", reader)
                // An empty products array is accepted as an empty list; only a null array throws.
                3 -> products = listOfGroupProductFileModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("products", "products", reader)
                4 -> projectionUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "projectionUrl", "projectionUrl", reader
                    )
                -1 -> {
                    // Unknown keys and their full values are skipped, so extra fields in the file
                    // do not break parsing.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run in declaration order, so an object missing both id and labels reports
        // id.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (isDefault == null) throw Util.missingProperty("default", "default", reader)
        if (labels == null) throw Util.missingProperty("labels", "labels", reader)
        if (products == null) throw Util.missingProperty("products", "products", reader)
        if (projectionUrl == null) throw Util.missingProperty("projectionUrl", "projectionUrl", reader)
        // Arguments are passed by position, so they must stay in constructor order: id, isDefault,
        // labels, products, projectionUrl.
        return GroupFileModel(id, isDefault, labels, products, projectionUrl)
    }

    override fun toJson(writer: JsonWriter, value: GroupFileModel?) {
        if (value == null) {
            // A null model is rejected outright; callers must use nullSafe to write nulls.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as the options table, and each value goes to the
        // same adapter used for reading.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.name("labels")
        groupLabelFileModelAdapter.toJson(writer, value.labels)
        writer.name("products")
        listOfGroupProductFileModelAdapter.toJson(writer, value.products)
        writer.name("projectionUrl")
        stringAdapter.toJson(writer, value.projectionUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GroupFileModel)"
    }
}
