/*
 * Converts crop rectangles between JSON objects and CouponItemAssetCropOutputDto, using one float
 * adapter for all four keys. fromJson reads keys in any order into nullable locals and builds the
 * object only after the closing brace, so an absent key can be told apart from a present value.
 * toJson writes the keys back in the fixed order x, y, w, h.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class CouponItemAssetCropOutputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponItemAssetCropOutputDto>() {
  /**
   * selectName returns the position in this list, so branches 0 to 3 below must stay aligned with
   * x, y, w, h.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "w", "h")


  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")


  public override fun fromJson(reader: JsonReader): CouponItemAssetCropOutputDto? {
    var cropX: Float? = null
    var cropY: Float? = null
    var cropWidth: Float? = null
    var cropHeight: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cropX = floatAdapter.fromJson(reader)
          if (cropX == null) {
            // An explicit null for a present key fails here at once, before any later key is read.
            throw Util.unexpectedNull("x", "x", reader)
          }
        }
        1 -> {
          cropY = floatAdapter.fromJson(reader)
          if (cropY == null) {
            throw Util.unexpectedNull("y", "y", reader)
          }
        }
        2 -> {
          cropWidth = floatAdapter.fromJson(reader)
          if (cropWidth == null) {
            throw Util.unexpectedNull("w", "w", reader)
          }
        }
        3 -> {
          cropHeight = floatAdapter.fromJson(reader)
          if (cropHeight == null) {
            throw Util.unexpectedNull("h", "h", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only detected here, after endObject, and in argument order:
    // {"x":1,"y":2,"w":3} fails on h. A repeated key keeps its last value.
    return CouponItemAssetCropOutputDto(
        x = cropX ?: throw Util.missingProperty("x", "x", reader),
        y = cropY ?: throw Util.missingProperty("y", "y", reader),
        w = cropWidth ?: throw Util.missingProperty("w", "w", reader),
        h = cropHeight ?: throw Util.missingProperty("h", "h", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CouponItemAssetCropOutputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value_.x)
    writer.name("y")
    floatAdapter.toJson(writer, value_.y)
    writer.name("w")
    floatAdapter.toJson(writer, value_.w)
    writer.name("h")
    floatAdapter.toJson(writer, value_.h)
    writer.endObject()
  }

  /**
   * Capacity 50 is the label's exact length: 21 for the prefix, 28 for the class name and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("CouponItemAssetCropOutputDto").append(')') }
}
