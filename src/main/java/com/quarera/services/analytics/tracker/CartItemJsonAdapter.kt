/*
 * Converts CartItem values to and from a JSON object with four required keys. Each key's value
 * goes through an adapter taken from the Moshi instance at construction. fromJson reads the keys
 * in any order into nullable locals and builds the item only after the object closes, so an absent
 * key or an explicit null fails rather than yielding a partial object. toJson writes the same four
 * keys in a fixed order.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CartItem>() {
  /**
   * selectName returns a key's index in this list, so the order here must match the branch numbers
   * in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("content", "quantity", "photoSize", "relativeCrop")

  private val cartItemContentAdapter: JsonAdapter<CartItemContent> =
      moshi.adapter(CartItemContent::class.java, emptySet(), "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

  private val photoSizeAdapter: JsonAdapter<PhotoSize> =
      moshi.adapter(PhotoSize::class.java, emptySet(), "photoSize")

  private val cropAdapter: JsonAdapter<Crop> = moshi.adapter(Crop::class.java, emptySet(),
      "relativeCrop")

  /**
   * The capacity of 30 equals the length of the built text GeneratedJsonAdapter(CartItem), which
   * is 21 + 8 + 1 characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("CartItem").append(')') }

  override fun fromJson(reader: JsonReader): CartItem {
    var content: CartItemContent? = null
    var quantity: Int? = null
    var photoSize: PhotoSize? = null
    var relativeCrop: Crop? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. A result of -1 means the name was not matched
      // and is still unread, so skipName must run before skipValue.
      when (reader.selectName(options)) {
        0 -> content = cartItemContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        1 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        2 -> photoSize = photoSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoSize",
            "photoSize", reader)
        3 -> relativeCrop = cropAdapter.fromJson(reader) ?: throw Util.unexpectedNull("relativeCrop",
            "relativeCrop", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only detected here, after the whole object is consumed, and the error names
    // the first absent property in constructor order.
    return CartItem(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        photoSize = photoSize ?: throw Util.missingProperty("photoSize", "photoSize", reader),
        relativeCrop = relativeCrop ?: throw Util.missingProperty("relativeCrop", "relativeCrop",
            reader)
    )
  }

  /**
   * Null is refused rather than written as JSON null; callers needing nullable output wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CartItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    cartItemContentAdapter.toJson(writer, value_.content)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("photoSize")
    photoSizeAdapter.toJson(writer, value_.photoSize)
    writer.name("relativeCrop")
    cropAdapter.toJson(writer, value_.relativeCrop)
    writer.endObject()
  }
}
