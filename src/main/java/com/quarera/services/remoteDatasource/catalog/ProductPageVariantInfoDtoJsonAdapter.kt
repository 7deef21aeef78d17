/*
 * Converts JSON objects to and from ProductPageVariantInfoDto with Moshi. Only id is required.
 * type and border share one nullable string adapter and bundle uses a nullable int adapter, so all
 * three may be missing or null. fromJson reads keys in any order, keeps the last value of a
 * repeated key and skips unknown keys. toJson writes all four names in a fixed order.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductPageVariantInfoDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductPageVariantInfoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "bundle", "border")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Used for both type and border, though only "type" is given as the name for lookup error
   * messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "bundle")

  /**
   * The capacity 47 is the length of the appended text, so the builder never grows.
   */
  override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(ProductPageVariantInfoDto)") }

  override fun fromJson(reader: JsonReader): ProductPageVariantInfoDto {
    reader.beginObject()
    var id: String? = null
    var type: String? = null
    var bundle: Int? = null
    var border: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // id must be non-null when present: {"id": null} throws here, while {} throws
        // missingProperty after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        2 -> bundle = nullableIntAdapter.fromJson(reader)
        3 -> border = nullableStringAdapter.fromJson(reader)
        else -> Unit
      }
    }
    reader.endObject()
    return ProductPageVariantInfoDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type,
        bundle = bundle,
        border = border
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ProductPageVariantInfoDto?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.name("type")
    nullableStringAdapter.toJson(writer, `value`.type)
    writer.name("bundle")
    nullableIntAdapter.toJson(writer, `value`.bundle)
    writer.name("border")
    nullableStringAdapter.toJson(writer, `value`.border)
    writer.endObject()
  }
}
