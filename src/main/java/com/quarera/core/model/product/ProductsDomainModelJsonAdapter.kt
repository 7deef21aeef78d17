/*
 * Reads and writes ProductsDomainModel as a JSON object with two required arrays. Each list is
 * handed to a Moshi list adapter, which in turn applies the element type's adapter to every entry.
 * Unknown keys are skipped, and the result is built only after endObject, once both lists have
 * been seen.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ProductsDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductsDomainModel>() {
  /**
   * Index 0 means products and index 1 means groups, which must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("products", "groups")

  /**
   * The parameterized List type makes Moshi decode every element with the ProductDomainModel
   * adapter.
   */
  private val listOfProductDomainModelAdapter: JsonAdapter<List<ProductDomainModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductDomainModel::class.java), emptySet(), "products")

  private val listOfGroupDomainModelAdapter: JsonAdapter<List<GroupDomainModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupDomainModel::class.java), emptySet(), "groups")

  override fun fromJson(reader: JsonReader): ProductsDomainModel {
    var products: List<ProductDomainModel>? = null
    var groups: List<GroupDomainModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A null array throws at once, whereas an empty array is accepted as an empty list.
        0 -> products = listOfProductDomainModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products", "products", reader)
        1 -> groups = listOfGroupDomainModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups", "groups", reader)
      }
    }
    reader.endObject()
    // If either key is absent, missingProperty is thrown, with products checked first.
    return ProductsDomainModel(
        products = products ?: throw Util.missingProperty("products", "products", reader),
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
    )
  }

  override fun toJson(writer: JsonWriter, _value: ProductsDomainModel?) {
    if (_value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    listOfProductDomainModelAdapter.toJson(writer, _value.products)
    writer.name("groups")
    listOfGroupDomainModelAdapter.toJson(writer, _value.groups)
    writer.endObject()
  }

  /**
   * The capacity 41 is the length of the text: 19 characters for the model name plus 22 for the
   * wrapper.
   */
  override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(ProductsDomainModel)") }
}
