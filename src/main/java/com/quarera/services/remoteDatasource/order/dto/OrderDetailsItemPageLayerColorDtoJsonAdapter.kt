/*
 * Maps OrderDetailsItemPageLayerColorDto to and from a JSON object whose keys r, g, b and a each
 * hold an integer. One int adapter from Moshi serves all four channels. Reading accepts any key
 * order and ignores extra keys. A key that is absent, or explicitly null, fails the whole read.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderDetailsItemPageLayerColorDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderDetailsItemPageLayerColorDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("r", "g", "b", "a")

  private val intAdapter: JsonAdapter<Int>

  init {
    // javaPrimitiveType is never null for Int, so the !! cannot fail. The adapter is requested
    // under the name r but is reused for g, b and a.
    intAdapter = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "r")
  }

  /**
   * 55 = 21 for the prefix + 33 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerColorDto").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: OrderDetailsItemPageLayerColorDto?) {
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

  public override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerColorDto {
    reader.beginObject()
    var red: Int? = null
    var green: Int? = null
    var blue: Int? = null
    var alpha: Int? = null
    while (reader.hasNext()) {
      // The indices follow the options order: r is 0, g is 1, b is 2 and a is 3.
      when (reader.selectName(options)) {
        0 -> red = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("r", "r", reader)
        1 -> green = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("g", "g", reader)
        2 -> blue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("b", "b", reader)
        3 -> alpha = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("a", "a", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing channels are checked in r, g, b, a order. For input {"a":1}, the error names r as
    // the first missing key.
    return OrderDetailsItemPageLayerColorDto(
        r = red ?: throw Util.missingProperty("r", "r", reader),
        g = green ?: throw Util.missingProperty("g", "g", reader),
        b = blue ?: throw Util.missingProperty("b", "b", reader),
        a = alpha ?: throw Util.missingProperty("a", "a", reader)
    )
  }
}
