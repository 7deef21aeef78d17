/*
 * Maps ProductPageBordersDto to and from a JSON object with optional "inner" and "outer" objects.
 * Each nested object goes to a single ProductPageBorderDto adapter obtained from Moshi. Because
 * neither field is required, this adapter raises no missing-field error of its own.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductPageBordersDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductPageBordersDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inner", "outer")

  private val nullableProductPageBorderDtoAdapter: JsonAdapter<ProductPageBorderDto?> =
      moshi.adapter(ProductPageBorderDto::class.java, emptySet(), "inner")

  public override fun fromJson(reader: JsonReader): ProductPageBordersDto {
    var inner: ProductPageBorderDto? = null
    var outer: ProductPageBorderDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An error inside a nested border object, such as a missing maxEnd, propagates out of this
        // call.
        0 -> inner = nullableProductPageBorderDtoAdapter.fromJson(reader)
        1 -> outer = nullableProductPageBorderDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When neither key is present, both fields stay null and a DTO with no borders results.
    return ProductPageBordersDto(
        inner = inner,
        outer = outer
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProductPageBordersDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inner")
    // The same nested adapter writes both borders, so inner and outer share one JSON shape.
    nullableProductPageBorderDtoAdapter.toJson(writer, value.inner)
    writer.name("outer")
    nullableProductPageBorderDtoAdapter.toJson(writer, value.outer)
    writer.endObject()
  }

  /**
   * 43 is 21 + 21 + 1 characters.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ProductPageBordersDto").append(')') }
}
