/*
 * Reads and writes the top-level ProductsFileModel object. Its "products" and "groups" arrays each
 * go to a list adapter built from a parameterized List type, so every element passes through the
 * element type's own adapter. Both keys are required and non-null, and any other key is skipped.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductsFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductsFileModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("products", "groups")

    /**
     * The list type must be built with Types.newParameterizedType because List<ProductFileModel>
     * erases to a plain List at runtime.
     */
    private val listOfProductFileModelAdapter: JsonAdapter<List<ProductFileModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ProductFileModel::class.java), emptySet(), "productList")

    private val listOfGroupFileModelAdapter: JsonAdapter<List<GroupFileModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            GroupFileModel::class.java), emptySet(), "groups")

    override fun fromJson(reader: JsonReader): ProductsFileModel {
        var productList: List<ProductFileModel>? = null
        var groups: List<GroupFileModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The JSON key "products" feeds productList; a JSON null here throws immediately,
                // while an absent key is caught by missingProperty after endObject.
                0 -> productList = listOfProductFileModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productList", "products", reader)
                1 -> groups = listOfGroupFileModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups", "groups", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is accepted and yields an empty list; only absence or null fails.
        return ProductsFileModel(
            productList ?: throw Util.missingProperty("productList", "products", reader),
            groups ?: throw Util.missingProperty("groups", "groups", reader))
    }

    override fun toJson(writer: JsonWriter, value: ProductsFileModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        listOfProductFileModelAdapter.toJson(writer, value.productList)
        writer.name("groups")
        listOfGroupFileModelAdapter.toJson(writer, value.groups)
        writer.endObject()
    }

    override fun toString(): String  = "GeneratedJsonAdapter(ProductsFileModel)"
}
