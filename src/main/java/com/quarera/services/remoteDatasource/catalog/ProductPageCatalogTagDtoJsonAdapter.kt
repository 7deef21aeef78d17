/*
 * Converts ProductPageCatalogTagDto to and from a JSON object with the keys id, label, type and
 * group. fromJson reads the keys in any order and skips unrecognised ones. It rejects a null or
 * missing id, label or type, while group may be null or absent. toJson writes all four keys in a
 * fixed order.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductPageCatalogTagDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductPageCatalogTagDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "type", "group")

  /**
   * One non-null adapter serves id, label and type; the "id" label only names the property in
   * Moshi's errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * A separate nullable adapter lets group alone accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "group")

  public override fun fromJson(reader: JsonReader): ProductPageCatalogTagDto {
    var id: String? = null
    var label: String? = null
    var type: String? = null
    var group: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null} throws unexpectedNull right here, while an object that lacks
        // id reaches the constructor and throws missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> group = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Duplicate keys keep the last value read, since each branch just overwrites its variable.
    return ProductPageCatalogTagDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        group = group
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProductPageCatalogTagDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("group")
    nullableStringAdapter.toJson(writer, value.group)
    writer.endObject()
  }

  /**
   * 46 is 21 + 24 + 1 characters.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ProductPageCatalogTagDto").append(')') }
}
