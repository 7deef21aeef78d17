/*
 * Converts CartItemOriginValue to and from a JSON object with one string key, "value". Reading
 * walks the object's keys through a name table, passes the matched value to a string adapter
 * obtained once from Moshi, and skips any other key. The object is built only after the closing
 * brace, and only if the key was seen with a non-null value.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartItemOriginValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CartItemOriginValue>() {
  /**
   * selectName returns index 0 for "value" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): CartItemOriginValue {
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
                }
        0 -> {
          value_ = stringAdapter.fromJson(reader)
          if (value_ == null) {
            // An explicit JSON null is rejected here instead of being treated as if the key were
            // absent.
            throw Util.unexpectedNull("value__", "value", reader)
                    }
                }
            }
    }
    reader.endObject()
    // A null here after the loop means the key never appeared; if it appeared twice, the last
    // value wins.
    if (value_ == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return CartItemOriginValue(value_)
  }

  override fun toJson(writer: JsonWriter, value: CartItemOriginValue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * The capacity 41 is the length of the appended text.
   */
  override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(CartItemOriginValue)") }
}
