/*
 * Converts ProductPageAugmentedRealityDto to and from a JSON object with the keys "enabled" and
 * "model", handing each value to an adapter obtained from the Moshi instance passed in. fromJson
 * gathers the keys in any order into local variables and builds the DTO only after the object
 * closes. toJson writes both keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductPageAugmentedRealityDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductPageAugmentedRealityDto>() {
  /**
   * Key order here fixes the indexes that selectName returns: "enabled" is 0 and "model" is 1, so
   * any reordering must be matched in the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "model")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  private val nullableProductPageModelDtoAdapter: JsonAdapter<ProductPageModelDto?> =
      moshi.adapter(ProductPageModelDto::class.java, emptySet(), "model")

  public override fun fromJson(reader: JsonReader): ProductPageAugmentedRealityDto {
    var enabled: Boolean? = null
    var model: ProductPageModelDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for enabled fails here, while an absent key fails later at
        // construction. A repeated key keeps its last value.
        0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
            "enabled", reader)
        // model may be null or absent, and in either case it stays null.
        1 -> model = nullableProductPageModelDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductPageAugmentedRealityDto(
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
        model = model
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProductPageAugmentedRealityDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("model")
    // A null model is passed to the nullable adapter; Moshi's writer drops a pending name with a
    // null value unless the writer serializes nulls.
    nullableProductPageModelDtoAdapter.toJson(writer, value.model)
    writer.endObject()
  }

  /**
   * Capacity 52 is the exact result length: 21 + 30 + 1 characters.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ProductPageAugmentedRealityDto").append(')') }
}
