/*
 * Converts OrderItemInputDto to and from a JSON object with seven keys. Five keys are required and
 * non-null, and two, assets and pages, may be null or absent. fromJson reads keys in any order
 * into local variables, delegating each value to a type-specific adapter from the supplied Moshi
 * instance, including parameterized List adapters built with Types.newParameterizedType. It then
 * enforces the required fields when building the result. toJson writes all seven keys in
 * declaration order through the same adapters.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrderItemInputDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderItemInputDto>() {
  /**
   * Indices 0 to 6 here must stay aligned with the when branches in fromJson, or values would land
   * in the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "product",
      "quantity", "unitPrice", "previewUrls", "assets", "pages")

  /**
   * One String adapter serves both productId and quantity, and the third argument only names the
   * property used in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  /**
   * The adapter type is nullable even though product is required, so the non-null rule is enforced
   * by the explicit checks in fromJson.
   */
  private val orderItemProductInputDtoAdapter: JsonAdapter<OrderItemProductInputDto?> =
      moshi.adapter(OrderItemProductInputDto::class.java, emptySet(), "product")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "unitPrice")

  /**
   * This adapter parses a JSON array whose elements are read by Moshi's String adapter.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "previewUrls")

  private val nullableListOfOrderItemAssetsInputDtoAdapter:
      JsonAdapter<List<OrderItemAssetsInputDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemAssetsInputDto::class.java),
      emptySet(), "assets")

  private val nullableListOfOrderItemPagesInputDtoAdapter:
      JsonAdapter<List<OrderItemPagesInputDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OrderItemPagesInputDto::class.java), emptySet(), "pages")

  /**
   * The capacity 39 equals 21 prefix characters plus the 17-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("OrderItemInputDto").append(')') }

  override fun fromJson(reader: JsonReader): OrderItemInputDto {
    var productId: String? = null
    var product: OrderItemProductInputDto? = null
    var quantity: String? = null
    var unitPrice: Float? = null
    var previewUrls: List<String>? = null
    var assets: List<OrderItemAssetsInputDto>? = null
    var pages: List<OrderItemPagesInputDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        // A JSON null for product is rejected here with the key name, and the nested object itself
        // is parsed by whatever adapter Moshi supplied for OrderItemProductInputDto.
        1 -> product = orderItemProductInputDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("product", "product", reader)
        2 -> quantity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        3 -> unitPrice = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitPrice",
            "unitPrice", reader)
        4 -> previewUrls = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("previewUrls", "previewUrls", reader)
        // assets and pages accept a JSON null or an absent key and then stay null, and a later
        // duplicate key replaces the earlier list.
        5 -> assets = nullableListOfOrderItemAssetsInputDtoAdapter.fromJson(reader)
        6 -> pages = nullableListOfOrderItemPagesInputDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required fields are checked in this order, so an object lacking both quantity and
    // unitPrice reports quantity as missing.
    return OrderItemInputDto(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        product = product ?: throw Util.missingProperty("product", "product", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        unitPrice = unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
        previewUrls = previewUrls ?: throw Util.missingProperty("previewUrls", "previewUrls",
            reader),
        assets = assets,
        pages = pages,
    )
  }

  /**
   * Writes every key even when assets or pages is null, and whether those null keys reach the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: OrderItemInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("product")
    orderItemProductInputDtoAdapter.toJson(writer, value_.product)
    writer.name("quantity")
    stringAdapter.toJson(writer, value_.quantity)
    writer.name("unitPrice")
    floatAdapter.toJson(writer, value_.unitPrice)
    writer.name("previewUrls")
    listOfStringAdapter.toJson(writer, value_.previewUrls)
    writer.name("assets")
    nullableListOfOrderItemAssetsInputDtoAdapter.toJson(writer, value_.assets)
    writer.name("pages")
    nullableListOfOrderItemPagesInputDtoAdapter.toJson(writer, value_.pages)
    writer.endObject()
  }
}
