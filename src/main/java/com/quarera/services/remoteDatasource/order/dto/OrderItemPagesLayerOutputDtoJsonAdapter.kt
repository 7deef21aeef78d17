/*
 * Reads and writes one page layer as a JSON object using Moshi. The constructor gets one adapter
 * per field type from the given Moshi, and fromJson and toJson both pass each field value through
 * them. fromJson matches keys by index in options, fills nullable locals and builds the DTO only
 * after the object is closed, while toJson writes all twelve keys in a fixed order. Only "type"
 * and "position" are required and fail on an explicit null or a missing key; the other ten fields
 * accept both and stay null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemPagesLayerOutputDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItemPagesLayerOutputDto>() {
  /**
   * A name's position in this list is the case number that selectName returns in fromJson, so
   * "type" is 0 and "imagePosition" is 11; inserting or reordering names means renumbering those
   * cases to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "position", "label",
      "text", "url", "storageKey", "crop", "font", "lineHeight", "style", "colors",
      "imagePosition")

  /**
   * Non-null String adapter used only for the required "type"; the four optional string fields
   * share nullableStringAdapter instead.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Used for the required "position"; "imagePosition" reads the same DTO class through the
   * separate nullable adapter declared further down.
   */
  private val orderItemPagesPositionOutputDtoAdapter:
      JsonAdapter<OrderItemPagesPositionOutputDto> = moshi.adapter(OrderItemPagesPositionOutputDto::class.java,
      emptySet(), "position")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "label")

  private val nullableOrderItemPagesCropOutputDtoAdapter:
      JsonAdapter<OrderItemPagesCropOutputDto?> = moshi.adapter(OrderItemPagesCropOutputDto::class.java,
      emptySet(), "crop")

  private val nullableOrderItemPagesFontOutputDtoAdapter:
      JsonAdapter<OrderItemPagesFontOutputDto?> = moshi.adapter(OrderItemPagesFontOutputDto::class.java,
      emptySet(), "font")

  /**
   * Asks for the boxed Double type rather than the primitive one, so lineHeight can hold null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lineHeight")

  private val nullableOrderItemPagesStyleOutputDtoAdapter:
      JsonAdapter<OrderItemPagesStyleOutputDto?> = moshi.adapter(OrderItemPagesStyleOutputDto::class.java,
      emptySet(), "style")

  private val nullableOrderItemColorsOutputDtoAdapter:
      JsonAdapter<OrderItemColorsOutputDto?> = moshi.adapter(OrderItemColorsOutputDto::class.java,
      emptySet(), "colors")

  private val nullableOrderItemPagesPositionOutputDtoAdapter:
      JsonAdapter<OrderItemPagesPositionOutputDto?> = moshi.adapter(OrderItemPagesPositionOutputDto::class.java,
      emptySet(), "imagePosition")

  /**
   * Each key overwrites its local, so keys may come in any order, and if a key appears twice the
   * later value wins.
   */
  override fun fromJson(reader: JsonReader): OrderItemPagesLayerOutputDto {
    var type: String? = null
    var position: OrderItemPagesPositionOutputDto? = null
    var label: String? = null
    var text: String? = null
    var url: String? = null
    var storageKey: String? = null
    var crop: OrderItemPagesCropOutputDto? = null
    var font: OrderItemPagesFontOutputDto? = null
    var lineHeight: Double? = null
    var style: OrderItemPagesStyleOutputDto? = null
    var colors: OrderItemColorsOutputDto? = null
    var imagePosition: OrderItemPagesPositionOutputDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "type": null throws here as an unexpected null, which is reported
        // differently from a missing key checked after the loop.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> position = orderItemPagesPositionOutputDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        // For optional fields, an explicit null and an absent key both leave the local null, so
        // the two cannot be told apart afterwards.
        2 -> label = nullableStringAdapter.fromJson(reader)
        3 -> text = nullableStringAdapter.fromJson(reader)
        4 -> url = nullableStringAdapter.fromJson(reader)
        5 -> storageKey = nullableStringAdapter.fromJson(reader)
        6 -> crop = nullableOrderItemPagesCropOutputDtoAdapter.fromJson(reader)
        7 -> font = nullableOrderItemPagesFontOutputDtoAdapter.fromJson(reader)
        8 -> lineHeight = nullableDoubleAdapter.fromJson(reader)
        9 -> style = nullableOrderItemPagesStyleOutputDtoAdapter.fromJson(reader)
        10 -> colors = nullableOrderItemColorsOutputDtoAdapter.fromJson(reader)
        11 -> imagePosition = nullableOrderItemPagesPositionOutputDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, including any nested object or array, leaves the reader
          // positioned at the next name.
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the object is closed: {"position": {...}} with no
    // "type" passes the loop and then throws missingProperty for "type".
    reader.endObject()
    return OrderItemPagesLayerOutputDto(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        label = label,
        text = text,
        url = url,
        storageKey = storageKey,
        crop = crop,
        font = font,
        lineHeight = lineHeight,
        style = style,
        colors = colors,
        imagePosition = imagePosition
    )
  }

  /**
   * Every key is written even when its value is null; whether a null field shows up in the output
   * or is dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: OrderItemPagesLayerOutputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("position")
    orderItemPagesPositionOutputDtoAdapter.toJson(writer, value_.position)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("storageKey")
    nullableStringAdapter.toJson(writer, value_.storageKey)
    writer.name("crop")
    nullableOrderItemPagesCropOutputDtoAdapter.toJson(writer, value_.crop)
    writer.name("font")
    nullableOrderItemPagesFontOutputDtoAdapter.toJson(writer, value_.font)
    writer.name("lineHeight")
    nullableDoubleAdapter.toJson(writer, value_.lineHeight)
    writer.name("style")
    nullableOrderItemPagesStyleOutputDtoAdapter.toJson(writer, value_.style)
    writer.name("colors")
    nullableOrderItemColorsOutputDtoAdapter.toJson(writer, value_.colors)
    writer.name("imagePosition")
    nullableOrderItemPagesPositionOutputDtoAdapter.toJson(writer, value_.imagePosition)
    writer.endObject()
  }

  /**
   * The capacity 50 equals the length of the built text: 21 characters of prefix, 28 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("OrderItemPagesLayerOutputDto").append(')')
  }
}
