/*
 * Parses the outer products response object into ProductsDto and writes it back. Each array is
 * handed whole to a List adapter built from its element type. That adapter decodes every element
 * with the element's own adapter, so one bad product fails the entire read. Unknown top-level
 * names are skipped, and both arrays must be present and non-null, though an empty array is
 * accepted.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("products", "groups")

  /**
   * Types.newParameterizedType describes List<ProductDto> at runtime, so Moshi can supply a list
   * adapter that decodes each element with ProductDto's adapter.
   */
  private val listOfProductDtoAdapter: JsonAdapter<List<ProductDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductDto::class.java),
      emptySet(), "productList")

  private val listOfGroupDtoAdapter: JsonAdapter<List<GroupDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupDto::class.java),
      emptySet(), "groups")

  override fun fromJson(reader: JsonReader): ProductsDto {
    var productList: List<ProductDto>? = null
    var groups: List<GroupDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productList = listOfProductDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "productList", "products", reader)
        1 -> groups = listOfGroupDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups",
            "groups", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"products":[]}, the loop ends with groups still null, and missingProperty reports it
    // under both the property name and the JSON key groups.
    return ProductsDto(
        productList = productList ?: throw Util.missingProperty("productList", "products", reader),
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    listOfProductDtoAdapter.toJson(writer, value.productList)
    writer.name("groups")
    listOfGroupDtoAdapter.toJson(writer, value.groups)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ProductsDto)"
}
