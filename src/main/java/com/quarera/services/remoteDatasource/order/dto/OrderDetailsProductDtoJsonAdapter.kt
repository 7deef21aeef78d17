package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [OrderDetailsProductDto].
 */
class OrderDetailsProductDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDetailsProductDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "labels")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Looked up from moshi, so labels is parsed by whatever adapter is registered for
   * OrderDetailsLabelDto.
   */
  private val orderDetailsLabelDtoAdapter: JsonAdapter<OrderDetailsLabelDto> =
      moshi.adapter(OrderDetailsLabelDto::class.java, emptySet(), "labels")

  /**
   * Both fields are required. A null throws in the loop, and an absent key throws when the result
   * is built.
   */
  override fun fromJson(reader: JsonReader): OrderDetailsProductDto? {
    var id: String? = null
    var labels: OrderDetailsLabelDto? = null
    reader.i()
    while (reader.C()) {
      when (reader.o0(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.q0()
          reader.r0()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw at.Util.m("id", "id", reader)
        }
        1 -> {
          labels = orderDetailsLabelDtoAdapter.fromJson(reader) ?: throw at.Util.m("labels",
              "labels", reader)
        }
      }
    }
    reader.r()
    val result = OrderDetailsProductDto(
        id = id ?: throw at.Util.g("id", "id", reader),
        labels = labels ?: throw at.Util.g("labels", "labels", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: OrderDetailsProductDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.i()
    writer.E("id")
    stringAdapter.toJson(writer, value_.id)
    writer.E("labels")
    orderDetailsLabelDtoAdapter.toJson(writer, value_.labels)
    writer.v()
  }

  /**
   * 44 = 21 for the prefix + 22 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OrderDetailsProductDto")
      append(')')
  }
}
