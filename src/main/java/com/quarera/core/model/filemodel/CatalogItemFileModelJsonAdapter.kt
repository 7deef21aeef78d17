/*
 * Converts CatalogItemFileModel to and from a JSON object of six required keys. All strings share
 * one adapter. The images object, the product id list and the seller list each go to an adapter
 * that Moshi builds at construction. fromJson reads keys in any order into nullable locals and
 * builds the item only after the object closes and every key has been seen.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CatalogItemFileModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogItemFileModel>() {

    /**
     * Positions 0 to 5 match the when branches in fromJson, so the entries must keep this order.
     * The first key is the capitalized Description, which toJson also writes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Description", "id", "images", "name", "productIds", "shortSellers",
    )

    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "description")

    private val catalogImagesFileModelAdapter =
        moshi.adapter<CatalogImagesFileModel>(
            CatalogImagesFileModel::class.java, emptySet(), "images",
        )

    /**
     * Built from a parameterized List type, so Moshi picks a collection adapter whose elements are
     * read as strings.
     */
    private val listOfStringAdapter =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "productIds",
        )

    private val listOfCatalogShortSellerFileModelAdapter =
        moshi.adapter<List<CatalogShortSellerFileModel>>(
            Types.newParameterizedType(List::class.java, CatalogShortSellerFileModel::class.java),
            emptySet(),
            "shortSellers",
        )

    override fun fromJson(reader: JsonReader): CatalogItemFileModel? {
        var description: String? = null
        var id: String? = null
        var images: CatalogImagesFileModel? = null
        var name: String? = null
        var productIds: List<String>? = null
        var shortSellers: List<CatalogShortSellerFileModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Each known key fails at once on an explicit JSON null. The error names both the
            // property and its JSON key, for example description and Description.
            when (reader.selectName(options)) {
                0 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "Description", reader)
                1 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> images = catalogImagesFileModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("images", "images", reader)
                3 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> productIds = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productIds", "productIds", reader)
                5 -> shortSellers = listOfCatalogShortSellerFileModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shortSellers", "shortSellers", reader)
                -1 -> {
                    // Unknown keys are discarded together with their whole value, including any
                    // nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in constructor order, so an object lacking both id and name
        // reports id. An empty array for productIds or shortSellers still passes.
        return CatalogItemFileModel(
            description = description ?: throw Util.missingProperty("description", "Description", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            images = images ?: throw Util.missingProperty("images", "images", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            productIds = productIds ?: throw Util.missingProperty("productIds", "productIds", reader),
            shortSellers = shortSellers ?: throw Util.missingProperty("shortSellers", "shortSellers", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CatalogItemFileModel?) {
        // Rejects a null model; wrap the adapter with nullSafe to write null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        // Keys are written in the same order as the option list. No null checks are needed because
        // every property is non-null.
        writer.name("Description")
        stringAdapter.toJson(writer, value.description)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("images")
        catalogImagesFileModelAdapter.toJson(writer, value.images)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("productIds")
        listOfStringAdapter.toJson(writer, value.productIds)
        writer.name("shortSellers")
        listOfCatalogShortSellerFileModelAdapter.toJson(writer, value.shortSellers)
        writer.endObject()
    }

    /**
     * Capacity 42: 21 prefix characters, 20 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CatalogItemFileModel").append(')')
    }
}
