package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes CartItemContent. Both members are required and may not be null.
 */
class CartItemContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CartItemContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("origin", "productId")

  private val cartItemOriginValueAdapter: JsonAdapter<CartItemOriginValue> =
      moshi.adapter(CartItemOriginValue::class.java, emptySet(), "origin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CartItemContent").append(')') }

  override fun fromJson(reader: JsonReader): CartItemContent {
    var origin: CartItemOriginValue? = null
    var productId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> origin = cartItemOriginValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "origin", "origin", reader)
        1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CartItemContent(
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CartItemContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    cartItemOriginValueAdapter.toJson(writer, value_.origin)
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }
}
