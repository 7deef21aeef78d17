/*
 * Reads and writes PageLayerFontColorDto as a flat JSON object, sharing one primitive Int adapter
 * across the four keys. Reading fills nullable locals and skips unknown keys. It builds the DTO
 * only after the object closes, so the first absent key in r, g, b, a order raises
 * missingProperty.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ReplaceJavaStaticMethodWithKotlinAnalog")
internal class PageLayerFontColorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageLayerFontColorDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("r", "g", "b", "a")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "r")

  override fun fromJson(reader: JsonReader): PageLayerFontColorDto {
    var red: Int? = null
    var green: Int? = null
    var blue: Int? = null
    var alpha: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> { reader.skipName(); reader.skipValue() }
        // A JSON null for any of these keys throws unexpectedNull instead of taking a default; a
        // repeated key keeps its last value.
        0 -> red = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("r", "r", reader)
        1 -> green = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("g", "g", reader)
        2 -> blue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("b", "b", reader)
        3 -> alpha = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("a", "a", reader)
      }
    }
    reader.endObject()
    return PageLayerFontColorDto(
      r = red ?: throw Util.missingProperty("r", "r", reader),
      g = green ?: throw Util.missingProperty("g", "g", reader),
      b = blue ?: throw Util.missingProperty("b", "b", reader),
      a = alpha ?: throw Util.missingProperty("a", "a", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: PageLayerFontColorDto?) {
    // A null DTO throws; wrap this adapter with nullSafe() for nullable values.
    val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("r"); intAdapter.toJson(writer, value.r)
    writer.name("g"); intAdapter.toJson(writer, value.g)
    writer.name("b"); intAdapter.toJson(writer, value.b)
    writer.name("a"); intAdapter.toJson(writer, value.a)
    writer.endObject()
  }

  override fun toString(): String = ("GeneratedJsonAdapter(" + "PageLayerFontColorDto" + ")")
}
