/*
 * Converts OrderItemAssetsInputDto to and from a JSON object with keys url and crop, handing the
 * nested crop object to the crop adapter taken from the same Moshi instance. fromJson reads the
 * two keys in either order, skips any others, and throws if either is null or absent. toJson
 * writes url and then crop.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OrderItemAssetsInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderItemAssetsInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "crop")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val orderItemAssetCropInputDtoAdapter: JsonAdapter<OrderItemAssetCropInputDto> =
      moshi.adapter(OrderItemAssetCropInputDto::class.java, emptySet(), "crop")

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemAssetsInputDto)"

  override fun fromJson(reader: JsonReader): OrderItemAssetsInputDto {
    var url: String? = null
    var crop: OrderItemAssetCropInputDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        // The crop adapter consumes the whole nested object, so the loop resumes at the next key
        // of this object.
        1 -> crop = orderItemAssetCropInputDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("crop", "crop", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItemAssetsInputDto(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        crop = crop ?: throw Util.missingProperty("crop", "crop", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderItemAssetsInputDto?) {
    // A null value is rejected here instead of being written as JSON null. Wrapping the adapter
    // with nullSafe() is the way to allow null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("crop")
    orderItemAssetCropInputDtoAdapter.toJson(writer, value_.crop)
    writer.endObject()
  }
}
