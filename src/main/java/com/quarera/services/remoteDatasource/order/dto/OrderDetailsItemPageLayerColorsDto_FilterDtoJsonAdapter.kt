/*
 * Converts the nested FilterDto to and from a JSON object with a single required string key, id.
 * Extra keys are skipped while reading. The object is built only after the closing brace, so a
 * missing id can be reported.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.quarera.services.remoteDatasource.order.dto.OrderDetailsItemPageLayerColorsDto.FilterDto
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderDetailsItemPageLayerColorsDto_FilterDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<FilterDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String>

  init {
    stringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
  }

  /**
   * 66 = 21 for the prefix + 44 for the dotted nested name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerColorsDto.FilterDto").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: FilterDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * Outcomes by input: {} fails with missingProperty for id, and {"id":null} fails with
   * unexpectedNull. {"id":"x","id":"y"} yields id y, because the last value wins.
   */
  public override fun fromJson(reader: JsonReader): FilterDto {
    reader.beginObject()
    var id: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // An unmatched name is left unread by selectName, so the name and its value are skipped
          // together.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FilterDto(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }
}
