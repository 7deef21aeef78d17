/*
 * Converts CartItemTextLayerColorInfo to and from a flat JSON object with integer keys r, g, b and
 * a. Each key is matched by its index in a name table and read through one shared Int adapter;
 * unknown keys are skipped. Only after the closing brace does it check that all four channels
 * arrived, and then it builds the value. Writing emits the four keys in the fixed order r, g, b,
 * a.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartItemTextLayerColorInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CartItemTextLayerColorInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("r", "g", "b", "a")

  /**
   * Obtained once for the primitive int type under the name of the first field, and reused for all
   * four channels because they share that type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "r")

  override fun fromJson(reader: JsonReader): CartItemTextLayerColorInfo {
    // These nullable locals record whether each key has been seen; a null after the loop means the
    // key was absent.
    var red: Int? = null
    var green: Int? = null
    var blue: Int? = null
    var alpha: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
                }
        0 -> {
          // A JSON null for a channel fails at once, naming that channel, instead of waiting for
          // the missing-key checks.
          red = intAdapter.fromJson(reader)
          if (red == null) {
            throw Util.unexpectedNull("r", "r", reader)
                    }
                }
        1 -> {
          green = intAdapter.fromJson(reader)
          if (green == null) {
            throw Util.unexpectedNull("g", "g", reader)
                    }
                }
        2 -> {
          blue = intAdapter.fromJson(reader)
          if (blue == null) {
            throw Util.unexpectedNull("b", "b", reader)
                    }
                }
        3 -> {
          alpha = intAdapter.fromJson(reader)
          if (alpha == null) {
            throw Util.unexpectedNull("a", "a", reader)
                    }
                }
            }
    }
    reader.endObject()
    // The checks run r, g, b, a, so when several keys are missing the error names the first in
    // that order, for example g when both g and a are absent.
    if (red == null) {
      throw Util.missingProperty("r", "r", reader)
    }
    if (green == null) {
      throw Util.missingProperty("g", "g", reader)
    }
    if (blue == null) {
      throw Util.missingProperty("b", "b", reader)
    }
    if (alpha == null) {
      throw Util.missingProperty("a", "a", reader)
    }
    return CartItemTextLayerColorInfo(
        r = red,
        g = green,
        b = blue,
        a = alpha
    )
  }

  override fun toJson(writer: JsonWriter, value: CartItemTextLayerColorInfo?) {
    // Passing null throws; a caller that needs null output must wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("r")
    intAdapter.toJson(writer, value.r)
    writer.name("g")
    intAdapter.toJson(writer, value.g)
    writer.name("b")
    intAdapter.toJson(writer, value.b)
    writer.name("a")
    intAdapter.toJson(writer, value.a)
    writer.endObject()
  }

  /**
   * 48 is the length of the appended text.
   */
  override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(CartItemTextLayerColorInfo)") }
}
