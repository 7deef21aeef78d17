/*
 * Reads and writes CartItemPageInfo as a JSON object whose only known key, "layers", holds an
 * array. Element work goes to a list adapter that Moshi builds for List of CartItemPageLayerInfo,
 * which in turn uses the adapter Moshi resolves for each entry. Unknown keys are skipped, and the
 * result is built only after the object closes.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CartItemPageInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CartItemPageInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("layers")

  /**
   * Types.newParameterizedType passes the element type, so Moshi resolves an adapter for
   * CartItemPageLayerInfo elements rather than for a raw List.
   */
  private val listOfCartItemPageLayerInfoAdapter: JsonAdapter<List<CartItemPageLayerInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CartItemPageLayerInfo::class.java), emptySet(), "layers")

  override fun fromJson(reader: JsonReader): CartItemPageInfo {
    var layers: List<CartItemPageLayerInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
                }
        0 -> {
          layers = listOfCartItemPageLayerInfoAdapter.fromJson(reader)
          if (layers == null) {
            throw Util.unexpectedNull("layers", "layers", reader)
                    }
                }
            }
    }
    reader.endObject()
    // An empty array passes this check; only an absent key or a JSON null fails.
    if (layers == null) {
      throw Util.missingProperty("layers", "layers", reader)
    }
    return CartItemPageInfo(layers)
  }

  override fun toJson(writer: JsonWriter, value: CartItemPageInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layers")
    listOfCartItemPageLayerInfoAdapter.toJson(writer, value.layers)
    writer.endObject()
  }

  /**
   * 38 is the length of the appended text.
   */
  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(CartItemPageInfo)") }
}
