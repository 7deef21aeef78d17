/*
 * Converts OrderInfoItemAssetsDomainModel to and from a JSON object with the keys "url" and "crop"
 * through Moshi. The String and crop adapters are looked up once from the Moshi instance when the
 * class is constructed, and every call reuses them. fromJson reads the keys in any order into
 * nullable locals and builds the model only after endObject. toJson writes both keys in a fixed
 * order.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoItemAssetsDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemAssetsDomainModel>() {

  /**
   * The position of each name here is the index that selectName returns, so "url" is 0 and "crop"
   * is 1; reordering the names means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "url",
    "crop"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      kotlin.collections.emptySet(), "url")

  private val orderInfoItemAssetCropDomainModelAdapter:
      JsonAdapter<OrderInfoItemAssetCropDomainModel> =
          moshi.adapter<OrderInfoItemAssetCropDomainModel>(OrderInfoItemAssetCropDomainModel::class.java,
          kotlin.collections.emptySet(), "crop")

  override fun fromJson(reader: JsonReader): OrderInfoItemAssetsDomainModel {
    var url: String? = null
    var crop: OrderInfoItemAssetCropDomainModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either key fails at once, before the check for a missing key
        // runs.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> crop = orderInfoItemAssetCropDomainModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("crop", "crop", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here; if a key repeats, the last
    // value read wins.
    return OrderInfoItemAssetsDomainModel(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        crop = crop ?: throw Util.missingProperty("crop", "crop", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderInfoItemAssetsDomainModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("crop")
    orderInfoItemAssetCropDomainModelAdapter.toJson(writer, value.crop)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("OrderInfoItemAssetsDomainModel").append(')') }
}
