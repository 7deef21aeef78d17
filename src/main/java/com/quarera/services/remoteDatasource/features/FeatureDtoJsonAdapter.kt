/*
 * Reads and writes FeatureDto as a JSON object whose id is a string and whose variant is a nested
 * object. The nested value is handed to whatever adapter the Moshi instance supplies for
 * FeatureVariantDto, so that adapter's rules on missing or null fields apply inside variant.
 */
package com.quarera.services.remoteDatasource.features

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FeatureDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "variant")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val featureVariantDtoAdapter: JsonAdapter<FeatureVariantDto> =
      moshi.adapter(FeatureVariantDto::class.java, emptySet(), "variant")

  /**
   * The capacity of 32 is 21 for the prefix, 10 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FeatureDto").append(')') }

  public override fun fromJson(reader: JsonReader): FeatureDto {
    var id: String? = null
    var variant: FeatureVariantDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Errors raised by the nested adapter pass through uncaught; only a JSON null for variant
        // itself is reported here as unexpected.
        1 -> variant = featureVariantDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant",
            "variant", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys are required, so {"id":"f"} with no variant fails here.
    return FeatureDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        variant = variant ?: throw Util.missingProperty("variant", "variant", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeatureDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("variant")
    // Delegates the nested object, so the output nests whatever the variant adapter writes.
    featureVariantDtoAdapter.toJson(writer, value_.variant)
    writer.endObject()
  }
}
