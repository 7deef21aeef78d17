/*
 * Converts between JSON objects and OrderDetailsItemDto using Moshi delegate adapters that are
 * looked up once in the constructor and shared by fromJson and toJson. Reading gathers the nine
 * known keys in any order and skips all others. It then checks that productId, unitPrice,
 * quantity, previewUrls and product were all seen before building the item, while the four
 * nullable fields fall back to null. Writing emits all nine keys in the same fixed order as the
 * options list.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OrderDetailsItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderDetailsItemDto>() {
  /**
   * Each name's position is the index that selectName returns and that the when in fromJson
   * matches, from productId at 0 to productPageId at 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "unitPrice",
      "quantity", "previewUrls", "product", "assets", "pages", "designId", "productPageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  /**
   * The primitive double type, like the primitive int type for quantity below, makes the field a
   * required number, so a JSON null for either fails the read.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "unitPrice")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "quantity")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "previewUrls")

  private val orderDetailsProductDtoAdapter: JsonAdapter<OrderDetailsProductDto> =
      moshi.adapter(OrderDetailsProductDto::class.java, emptySet(), "product")

  /**
   * The nullable declared type lets assets hold a JSON null. Its elements are read by the adapter
   * Moshi finds for OrderDetailsAssetDto.
   */
  private val nullableListOfOrderDetailsAssetDtoAdapter:
      JsonAdapter<List<OrderDetailsAssetDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OrderDetailsAssetDto::class.java), emptySet(), "assets")

  private val nullableListOfOrderDetailsItemPageDtoAdapter:
      JsonAdapter<List<OrderDetailsItemPageDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OrderDetailsItemPageDto::class.java), emptySet(), "pages")

  /**
   * Used for both designId and productPageId, since both are optional strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "designId")

  /**
   * The capacity of 41 is the exact length of the result: 21 prefix characters, 19 for the class
   * name and one parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemDto").append(')') }

  /**
   * Each branch overwrites its variable, so a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): OrderDetailsItemDto {
    var productId: String? = null
    var unitPrice: Double? = null
    var quantity: Int? = null
    var previewUrls: List<String>? = null
    var product: OrderDetailsProductDto? = null
    var assets: List<OrderDetailsAssetDto>? = null
    var pages: List<OrderDetailsItemPageDto>? = null
    var designId: String? = null
    var productPageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for productId throws a JsonDataException that names the field and the reader
        // path, rather than leaving the field unset.
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)

        1 -> unitPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitPrice", "unitPrice",
            reader)

        2 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)

        3 -> previewUrls = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("previewUrls", "previewUrls", reader)

        4 -> product = orderDetailsProductDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
            "product", reader)

        // The optional fields take whatever the adapter returns, so afterwards an explicit null
        // and an absent key look the same.
        5 -> assets = nullableListOfOrderDetailsAssetDtoAdapter.fromJson(reader)
        6 -> pages = nullableListOfOrderDetailsItemPageDtoAdapter.fromJson(reader)
        7 -> designId = nullableStringAdapter.fromJson(reader)
        8 -> productPageId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched key was just consumed by skipName. Skipping its full value, nested
          // arrays and objects included, positions the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs only after the object has closed. A required key that was never present throws; for
    // example, an item without "quantity" fails here.
    return OrderDetailsItemDto(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        unitPrice = unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        previewUrls = previewUrls ?: throw Util.missingProperty("previewUrls", "previewUrls",
            reader),
        product = product ?: throw Util.missingProperty("product", "product", reader),
        assets = assets,
        pages = pages,
        designId = designId,
        productPageId = productPageId,
    )
  }

  /**
   * A null item throws, because only adapters wrapped with nullSafe() accept null. The keys are
   * written in a fixed order that does not follow the order in which they were read.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDetailsItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("unitPrice")
    doubleAdapter.toJson(writer, value_.unitPrice)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("previewUrls")
    listOfStringAdapter.toJson(writer, value_.previewUrls)
    writer.name("product")
    orderDetailsProductDtoAdapter.toJson(writer, value_.product)
    writer.name("assets")
    // When assets is null, the writer's serializeNulls setting decides whether the "assets" key is
    // written.
    nullableListOfOrderDetailsAssetDtoAdapter.toJson(writer, value_.assets)
    writer.name("pages")
    nullableListOfOrderDetailsItemPageDtoAdapter.toJson(writer, value_.pages)
    writer.name("designId")
    nullableStringAdapter.toJson(writer, value_.designId)
    writer.name("productPageId")
    nullableStringAdapter.toJson(writer, value_.productPageId)
    writer.endObject()
  }
}
