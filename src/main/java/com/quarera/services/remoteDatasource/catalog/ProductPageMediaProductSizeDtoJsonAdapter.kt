/*
 * Reads and writes ProductPageMediaProductSizeDto as a two-key JSON object through one shared
 * Float adapter, failing when either key is null or absent.
 */
package com.quarera.services.remoteDatasource.catalog

internal class ProductPageMediaProductSizeDtoJsonAdapter(
  moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ProductPageMediaProductSizeDto>() {
  /**
   * Index 0 is min and 1 is max, matching the when branches below.
   */
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("min",
      "max")

  private val floatAdapter: com.squareup.moshi.JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "min")

  override fun fromJson(reader: com.squareup.moshi.JsonReader): ProductPageMediaProductSizeDto {
    // Nullable locals let an absent key be told apart from a real value such as 0.0.
    var min: Float? = null
    var max: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = floatAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("min", "min", reader)

        1 -> max = floatAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("max", "max", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any other key is skipped together with its value, so extra fields do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With input {"min": 1.5} alone, max is still null here and missingProperty is thrown for max.
    return ProductPageMediaProductSizeDto(
        min = min ?: throw com.squareup.moshi.`internal`.Util.missingProperty("min", "min", reader),
        max = max ?: throw com.squareup.moshi.`internal`.Util.missingProperty("max", "max", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: ProductPageMediaProductSizeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    floatAdapter.toJson(writer, value_.min)
    writer.name("max")
    floatAdapter.toJson(writer, value_.max)
    writer.endObject()
  }

  /**
   * Capacity 52 equals the appended text's length.
   */
  public override fun toString(): String =
      buildString(52) { append("GeneratedJsonAdapter(ProductPageMediaProductSizeDto)") }
}
