/*
 * Reads and writes OrderInfoItemDomainModel as a JSON object through Moshi. One adapter per field
 * type is obtained from Moshi in the constructor and reused on every call. fromJson accepts the
 * keys in any order, skips unknown ones and builds the model only after endObject. toJson emits
 * all seven keys in a fixed order. The five non-null fields must be present and non-null in the
 * input, while assets and pages may be absent or null.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderInfoItemDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemDomainModel>() {

  /**
   * Each name's position is the selectName index matched in fromJson, from 0 for productId to 6
   * for pages, so the list and the when branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "productId",
    "product",
    "quantity",
    "unitPrice",
    "previewUrls",
    "assets",
    "pages"
  )

  /**
   * This single String adapter reads and writes both productId and quantity.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      kotlin.collections.emptySet(), "productId")

  private val orderItemProductDomainModelAdapter:
      JsonAdapter<OrderItemProductDomainModel> =
          moshi.adapter<OrderItemProductDomainModel>(OrderItemProductDomainModel::class.java,
          kotlin.collections.emptySet(), "product")

  /**
   * unitPrice is held as a Float, so a decimal price such as 9.99 keeps only single precision.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
      kotlin.collections.emptySet(), "unitPrice")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      kotlin.collections.emptySet(), "previewUrls")

  /**
   * The parameterized List type lets Moshi resolve the element type, so each entry in assets is
   * read and written as an OrderInfoItemAssetsDomainModel.
   */
  private val nullableListOfOrderInfoItemAssetsDomainModelAdapter:
      JsonAdapter<List<OrderInfoItemAssetsDomainModel>?> =
          moshi.adapter<List<OrderInfoItemAssetsDomainModel>?>(Types.newParameterizedType(List::class.java, OrderInfoItemAssetsDomainModel::class.java),
          kotlin.collections.emptySet(), "assets")

  private val nullableListOfOrderInfoItemPagesDomainModelAdapter:
      JsonAdapter<List<OrderInfoItemPagesDomainModel>?> =
          moshi.adapter<List<OrderInfoItemPagesDomainModel>?>(Types.newParameterizedType(List::class.java, OrderInfoItemPagesDomainModel::class.java),
          kotlin.collections.emptySet(), "pages")

  override fun fromJson(reader: JsonReader): OrderInfoItemDomainModel {
    var productId: String? = null
    var product: OrderItemProductDomainModel? = null
    var quantity: String? = null
    var unitPrice: Float? = null
    var previewUrls: List<String>? = null
    var assets: List<OrderInfoItemAssetsDomainModel>? = null
    var pages: List<OrderInfoItemPagesDomainModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each required key rejects an explicit JSON null at once, and the error names that key.
        0 -> productId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("productId", "productId", reader)
        1 -> product = orderItemProductDomainModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("product", "product", reader)
        2 -> quantity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        3 -> unitPrice = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitPrice",
            "unitPrice", reader)
        4 -> previewUrls = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("previewUrls", "previewUrls", reader)
        // assets and pages keep whatever the list adapter returns, so a JSON null and an absent
        // key both leave the field null.
        5 -> assets = nullableListOfOrderInfoItemAssetsDomainModelAdapter.fromJson(reader)
        6 -> pages = nullableListOfOrderInfoItemPagesDomainModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key missing from the input fails here, only after the whole object has been
    // consumed; a repeated key keeps its last value.
    return OrderInfoItemDomainModel(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        product = product ?: throw Util.missingProperty("product", "product", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        unitPrice = unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
        previewUrls = previewUrls ?: throw Util.missingProperty("previewUrls", "previewUrls",
            reader),
        assets = assets,
        pages = pages
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderInfoItemDomainModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value.productId)
    writer.name("product")
    orderItemProductDomainModelAdapter.toJson(writer, value.product)
    writer.name("quantity")
    stringAdapter.toJson(writer, value.quantity)
    writer.name("unitPrice")
    floatAdapter.toJson(writer, value.unitPrice)
    writer.name("previewUrls")
    listOfStringAdapter.toJson(writer, value.previewUrls)
    writer.name("assets")
    // A null assets or pages value is still passed to the list adapter, so the key appears with a
    // JSON null only when the writer is set to serialize nulls.
    nullableListOfOrderInfoItemAssetsDomainModelAdapter.toJson(writer, value.assets)
    writer.name("pages")
    nullableListOfOrderInfoItemPagesDomainModelAdapter.toJson(writer, value.pages)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("OrderInfoItemDomainModel").append(')') }
}
