/*
 * Reads and writes ProductPageBorderDto as a JSON object of four required numbers. fromJson
 * gathers the keys in any order, skips unknown ones, and builds the DTO only after the object
 * closes. toJson always emits all four keys in a fixed order. One Float adapter from Moshi serves
 * every field.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductPageBorderDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductPageBorderDto>() {
  /**
   * Indexes 0 to 3 follow this order and must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minStart", "minEnd", "maxStart",
      "maxEnd")

  /**
   * Shared by all four fields; the "minStart" label only names the property in Moshi's lookup
   * errors.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "minStart")

  public override fun fromJson(reader: JsonReader): ProductPageBorderDto {
    var minStart: Float? = null
    var minEnd: Float? = null
    var maxStart: Float? = null
    var maxEnd: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the four keys throws at once. For example, {"minStart": null}
        // fails here, not at construction.
        0 -> minStart = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minStart",
            "minStart", reader)
        1 -> minEnd = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minEnd", "minEnd",
            reader)
        2 -> maxStart = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxStart",
            "maxStart", reader)
        3 -> maxEnd = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEnd", "maxEnd",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key throws missingProperty here, and a duplicated key simply keeps its last
    // value.
    return ProductPageBorderDto(
        minStart = minStart ?: throw Util.missingProperty("minStart", "minStart", reader),
        minEnd = minEnd ?: throw Util.missingProperty("minEnd", "minEnd", reader),
        maxStart = maxStart ?: throw Util.missingProperty("maxStart", "maxStart", reader),
        maxEnd = maxEnd ?: throw Util.missingProperty("maxEnd", "maxEnd", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProductPageBorderDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minStart")
    floatAdapter.toJson(writer, value.minStart)
    writer.name("minEnd")
    floatAdapter.toJson(writer, value.minEnd)
    writer.name("maxStart")
    floatAdapter.toJson(writer, value.maxStart)
    writer.name("maxEnd")
    floatAdapter.toJson(writer, value.maxEnd)
    writer.endObject()
  }

  /**
   * 42 is 21 + 20 + 1, the exact length of the result.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProductPageBorderDto").append(')') }
}
