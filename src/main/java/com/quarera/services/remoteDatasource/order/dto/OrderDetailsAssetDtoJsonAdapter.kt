/*
 * Converts OrderDetailsAssetDto to and from a JSON object keyed storageKey, url, croppedUrl, crop
 * and colors. Reading stores each matched value in its own nullable local and builds the DTO only
 * after the object is closed, so a missing required key fails only once the whole object has been
 * consumed. Nested crop and colors objects go to adapters taken from the Moshi passed to the
 * constructor. Writing emits all five keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OrderDetailsAssetDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderDetailsAssetDto>() {
  /**
   * This order must match the when branches in fromJson: selectName returns 0 for "storageKey"
   * through 4 for "colors", and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("storageKey", "url",
      "croppedUrl", "crop", "colors")

  /**
   * One String adapter is shared by storageKey, url and croppedUrl.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "storageKey")

  private val orderDetailsCropDtoAdapter: JsonAdapter<OrderDetailsCropDto> =
      moshi.adapter(OrderDetailsCropDto::class.java, emptySet(), "crop")

  private val nullableOrderDetailsColorsDtoAdapter: JsonAdapter<OrderDetailsColorsDto?> =
      moshi.adapter(OrderDetailsColorsDto::class.java, emptySet(), "colors")

  override fun fromJson(reader: JsonReader): OrderDetailsAssetDto {
    var storageKey: String? = null
    var url: String? = null
    var croppedUrl: String? = null
    var crop: OrderDetailsCropDto? = null
    var colors: OrderDetailsColorsDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws at once and names both the property and the key. A
        // repeated key simply overwrites the earlier value.
        0 -> storageKey = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("storageKey", "storageKey", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        2 -> croppedUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("croppedUrl", "croppedUrl", reader)
        3 -> crop = orderDetailsCropDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("crop", "crop", reader)
        // colors is the only key without a null check, so a JSON null or an absent key leaves it
        // null.
        4 -> colors = nullableOrderDetailsColorsDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local that is still null was never present. For example, an object holding only
    // url fails on storageKey, because that argument is evaluated first.
    return OrderDetailsAssetDto(
        storageKey = storageKey ?: throw Util.missingProperty("storageKey", "storageKey", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        croppedUrl = croppedUrl ?: throw Util.missingProperty("croppedUrl", "croppedUrl", reader),
        crop = crop ?: throw Util.missingProperty("crop", "crop", reader),
        colors = colors
    )
  }

  /**
   * value_ must not be null. Every key is written, and colors is written as is even when it is
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDetailsAssetDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("storageKey")
    stringAdapter.toJson(writer, value_.storageKey)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("croppedUrl")
    stringAdapter.toJson(writer, value_.croppedUrl)
    writer.name("crop")
    orderDetailsCropDtoAdapter.toJson(writer, value_.crop)
    writer.name("colors")
    nullableOrderDetailsColorsDtoAdapter.toJson(writer, value_.colors)
    writer.endObject()
  }

  /**
   * The capacity of 42 equals the length of the text it builds.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderDetailsAssetDto").append(')')
    }
}
