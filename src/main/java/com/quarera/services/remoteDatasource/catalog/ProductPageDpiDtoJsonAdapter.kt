/*
 * Converts ProductPageDpiDto to and from a JSON object with two required integer keys, minDpi and
 * maxDpi, using one Int adapter from Moshi for both. fromJson accepts the keys in any order and
 * skips unknown ones. toJson writes minDpi and then maxDpi.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductPageDpiDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductPageDpiDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minDpi", "maxDpi")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minDpi")

  public override fun fromJson(reader: JsonReader): ProductPageDpiDto {
    var minDpi: Int? = null
    var maxDpi: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null values throw here and absent keys throw at construction. No check relates minDpi to
        // maxDpi, so {"minDpi": 300, "maxDpi": 72} is accepted.
        0 -> minDpi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minDpi", "minDpi",
            reader)
        1 -> maxDpi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxDpi", "maxDpi",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductPageDpiDto(
        minDpi = minDpi ?: throw Util.missingProperty("minDpi", "minDpi", reader),
        maxDpi = maxDpi ?: throw Util.missingProperty("maxDpi", "maxDpi", reader)
    )
  }

  /**
   * Both keys are always written, so the output can be read back by fromJson without a
   * missing-property error.
   */
  public override fun toJson(writer: JsonWriter, value: ProductPageDpiDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minDpi")
    intAdapter.toJson(writer, value.minDpi)
    writer.name("maxDpi")
    intAdapter.toJson(writer, value.maxDpi)
    writer.endObject()
  }

  /**
   * 39 is 21 + 17 + 1 characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ProductPageDpiDto").append(')') }
}
