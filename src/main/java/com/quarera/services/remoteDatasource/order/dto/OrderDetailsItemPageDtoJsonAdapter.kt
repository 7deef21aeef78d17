/*
 * Converts OrderDetailsItemPageDto to and from a JSON object with the keys name, layers and
 * previewUrl. The constructor gets two adapters from the supplied Moshi: one String adapter,
 * shared by name and previewUrl, and one list adapter for layers. fromJson accepts the keys in any
 * order and skips unknown ones. It builds the object only after the closing brace, so a missing or
 * null required key fails instead of giving a partial result. toJson writes the three keys in a
 * fixed order and rejects a null value.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class OrderDetailsItemPageDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderDetailsItemPageDto>() {
  /**
   * The order of these names sets the indices selectName returns in fromJson: 0 for name, 1 for
   * layers, 2 for previewUrl.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "layers",
      "previewUrl")

  private val stringAdapter: JsonAdapter<String>

  private val listOfOrderDetailsItemPageLayerDtoAdapter:
      JsonAdapter<List<OrderDetailsItemPageLayerDto>>

  init {
    // A Kotlin class literal cannot carry a type argument, so List<OrderDetailsItemPageLayerDto>
    // is built explicitly before the adapter lookup.
    val parameterizedType = Types.newParameterizedType(List::class.java,
        OrderDetailsItemPageLayerDto::class.java)
    val emptySet: Set<Annotation> = emptySet()
    stringAdapter = moshi.adapter(String::class.java, emptySet, "name")
    listOfOrderDetailsItemPageLayerDtoAdapter = moshi.adapter(parameterizedType, emptySet,
        "layers")
  }

  /**
   * The capacity of 45 is exactly the length of the result: 21 for the prefix, 23 for the type
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageDto").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: OrderDetailsItemPageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("layers")
    listOfOrderDetailsItemPageLayerDtoAdapter.toJson(writer, value.layers)
    writer.name("previewUrl")
    stringAdapter.toJson(writer, value.previewUrl)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): OrderDetailsItemPageDto {
    reader.beginObject()
    var name: String? = null
    var layers: List<OrderDetailsItemPageLayerDto>? = null
    var previewUrl: String? = null
    // If a key is repeated, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> layers =
            listOfOrderDetailsItemPageLayerDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layers",
            "layers", reader)
        2 -> previewUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("previewUrl", "previewUrl", reader)
        -1 -> {
          // selectName returns -1 without consuming the unmatched name, so both the name and its
          // value must be skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are checked in the order written. For {"name":"a","layers":[]}, the check
    // fails at previewUrl.
    return OrderDetailsItemPageDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        layers = layers ?: throw Util.missingProperty("layers", "layers", reader),
        previewUrl = previewUrl ?: throw Util.missingProperty("previewUrl", "previewUrl", reader)
    )
  }
}
