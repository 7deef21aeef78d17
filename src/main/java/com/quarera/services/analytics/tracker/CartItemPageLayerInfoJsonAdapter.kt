/*
 * Reads and writes CartItemPageLayerInfo as a JSON object with keys "position" and "layer", each
 * handled by an adapter that Moshi supplies for the nested type. While reading, the keys may come
 * in any order: each matched value is stored in a local, and unknown keys are skipped. After
 * endObject both locals must be set before the constructor runs. Writing always emits position
 * first, then layer.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CartItemPageLayerInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CartItemPageLayerInfo>() {
  /**
   * selectName returns 0 for "position" and 1 for "layer", matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("position", "layer")

  private val cartItemDesignPageLayerPositionInfoAdapter:
      JsonAdapter<CartItemDesignPageLayerPositionInfo> =
      moshi.adapter(CartItemDesignPageLayerPositionInfo::class.java, emptySet(), "position")

  private val cartItemLayerInfoAdapter: JsonAdapter<CartItemLayerInfo> =
      moshi.adapter(CartItemLayerInfo::class.java, emptySet(), "layer")

  override fun fromJson(reader: JsonReader): CartItemPageLayerInfo {
    var position: CartItemDesignPageLayerPositionInfo? = null
    // If a key repeats in the input it is read again, and the last value wins.
    var layer: CartItemLayerInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
                }
        0 -> {
          position = cartItemDesignPageLayerPositionInfoAdapter.fromJson(reader)
          if (position == null) {
            throw Util.unexpectedNull("position", "position", reader)
                    }
                }
        1 -> {
          layer = cartItemLayerInfoAdapter.fromJson(reader)
          if (layer == null) {
            throw Util.unexpectedNull("layer", "layer", reader)
                    }
                }
            }
    }
    reader.endObject()
    // The absence checks run in declaration order, so an object missing both keys reports
    // position.
    if (position == null) {
      throw Util.missingProperty("position", "position", reader)
    }
    if (layer == null) {
      throw Util.missingProperty("layer", "layer", reader)
    }
    return CartItemPageLayerInfo(
        position = position,
        layer = layer
    )
  }

  override fun toJson(writer: JsonWriter, value: CartItemPageLayerInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("position")
    cartItemDesignPageLayerPositionInfoAdapter.toJson(writer, value.position)
    writer.name("layer")
    cartItemLayerInfoAdapter.toJson(writer, value.layer)
    writer.endObject()
  }

  /**
   * 43 matches the length of the appended text.
   */
  override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(CartItemPageLayerInfo)") }
}
