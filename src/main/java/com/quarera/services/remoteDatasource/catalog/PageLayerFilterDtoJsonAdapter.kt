/*
 * Reads and writes PageLayerFilterDto as a JSON object with one required id key, skipping any
 * other keys and handing the value to Moshi's String adapter.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PageLayerFilterDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageLayerFilterDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): PageLayerFilterDto {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> { reader.skipName(); reader.skipValue() }
        // A null id throws unexpectedNull here, a missing id throws missingProperty once the
        // object closes, and a repeated id keeps the last value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
      }
    }
    reader.endObject()
    return PageLayerFilterDto(
      id = id ?: throw Util.missingProperty("id", "id", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: PageLayerFilterDto?) {
    // A null DTO throws; wrap this adapter with nullSafe() to allow it.
    val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id"); stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = ("GeneratedJsonAdapter(" + "PageLayerFilterDto" + ")")
}
