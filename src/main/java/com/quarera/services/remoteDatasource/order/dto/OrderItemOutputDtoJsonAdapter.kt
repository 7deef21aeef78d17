/*
 * Converts OrderItemOutputDto to and from a JSON object through Moshi. The constructor asks the
 * Moshi instance for the field adapters once, and both directions then reuse them. fromJson walks
 * the object's keys a single time and matches each one to an index in options. It keeps the values
 * in nullable locals and builds the DTO only after endObject. toJson writes all five keys in a
 * fixed order. productId and quantity are required, so both an explicit JSON null and a missing
 * key throw for them. pages, designId and productPageId accept either case as null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderItemOutputDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderItemOutputDto>() {
  /**
   * The index order here has to match the when branches in fromJson. For example, "pages" selects
   * 2, and any key not listed selects -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "quantity",
      "pages", "designId", "productPageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  /**
   * Builds a List<OrderItemPagesOutputDto> type so that each page element goes through its own
   * adapter.
   */
  private val nullableListOfOrderItemPagesOutputDtoAdapter:
      JsonAdapter<List<OrderItemPagesOutputDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemPagesOutputDto::class.java),
      emptySet(), "pages")

  /**
   * One adapter serves both designId and productPageId. The "designId" argument only labels this
   * adapter in error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "designId")

  override fun fromJson(reader: JsonReader): OrderItemOutputDto {
    var productId: String? = null
    var quantity: String? = null
    var pages: List<OrderItemPagesOutputDto>? = null
    var designId: String? = null
    var productPageId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, so the missing-property check after the loop can only
        // fire when the key is absent.
        0 -> productId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("productId", "productId", reader)
        1 -> quantity = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("quantity", "quantity", reader)
        // JSON null and a missing key both leave pages as null. If a key repeats, the last value
        // wins.
        2 -> pages = nullableListOfOrderItemPagesOutputDtoAdapter.fromJson(reader)
        3 -> designId = nullableStringAdapter.fromJson(reader)
        4 -> productPageId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and the value must both be skipped to keep the reader in step, even when the
          // value is an object or an array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A payload such as {"quantity":"2"} reaches this point with productId still null and fails
    // with a missing-property error.
    return OrderItemOutputDto(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        pages = pages,
        designId = designId,
        productPageId = productPageId
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderItemOutputDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value.productId)

    writer.name("quantity")
    stringAdapter.toJson(writer, value.quantity)

    writer.name("pages")
    // A null list is written as JSON null, so the "pages" key is always present.
    nullableListOfOrderItemPagesOutputDtoAdapter.toJson(writer, value.pages)

    writer.name("designId")
    nullableStringAdapter.toJson(writer, value.designId)

    writer.name("productPageId")
    nullableStringAdapter.toJson(writer, value.productPageId)

    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OrderItemOutputDto").append(')') }
}
