/*
 * Maps GroupDomainModel to and from a JSON object with five required members, handing nested label
 * and product values to adapters Moshi resolves for those types. fromJson scans members in any
 * order into nullable locals, skips unknown ones and builds the model only after endObject, once
 * every local is set. A JSON null on a member fails immediately with unexpectedNull, and a member
 * never seen fails with missingProperty. toJson writes the five members in declaration order, so
 * the output order does not follow the input order.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GroupDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<GroupDomainModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "default", "labels", "products",
            "projectionUrl")

    /**
     * Shared by id and projectionUrl; the name given is only the first property it serves.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType, emptySet(), "default")

    private val groupLabelDomainModelAdapter:
            JsonAdapter<GroupLabelDomainModel> =
        moshi.adapter<GroupLabelDomainModel>(GroupLabelDomainModel::class.java,
            emptySet(), "labels")

    /**
     * The list type is built with Types.newParameterizedType so that Moshi returns a collection
     * adapter that reads a JSON array element by element. An empty array gives an empty list,
     * while null fails below.
     */
    private val listOfGroupProductDomainModelAdapter:
            JsonAdapter<List<GroupProductDomainModel>> =
        moshi.adapter<List<GroupProductDomainModel>>(Types.newParameterizedType(
            MutableList::class.java, GroupProductDomainModel::class.java),
            emptySet(), "products")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("GroupDomainModel").append(')')
        }

    override fun fromJson(reader: JsonReader): GroupDomainModel {
        var id: String? = null
        var default: Boolean? = null
        var labels: GroupLabelDomainModel? = null
        var products: List<GroupProductDomainModel>? = null
        var projectionUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The branch numbers are positions in options: 0 id, 1 default, 2 labels, 3 products,
            // 4 projectionUrl. Reordering the names without the branches would send values to the
            // wrong fields.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "default", "default", reader)
                }
                2 -> {
                    labels = groupLabelDomainModelAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("labels", "labels", reader)
                }
                3 -> {
                    products = listOfGroupProductDomainModelAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("products", "products", reader)
                }
                4 -> {
                    projectionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "projectionUrl", "projectionUrl", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked here rather than in the loop because members may arrive in any
        // order; for example, {"id":"a","default":true} gets this far and fails on labels.
        return GroupDomainModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            default = default ?: throw Util.missingProperty("default", "default", reader),
            labels = labels ?: throw Util.missingProperty("labels", "labels", reader),
            products = products ?: throw Util.missingProperty("products", "products", reader),
            projectionUrl = projectionUrl ?: throw Util.missingProperty("projectionUrl",
                "projectionUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupDomainModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.name("labels")
        groupLabelDomainModelAdapter.toJson(writer, value.labels)
        writer.name("products")
        listOfGroupProductDomainModelAdapter.toJson(writer, value.products)
        writer.name("projectionUrl")
        stringAdapter.toJson(writer, value.projectionUrl)
        writer.endObject()
    }
}
