/*
 * Converts between JSON objects and OrderDetailsFilterDto using Moshi. It uses one string adapter
 * for url and one list-of-integers adapter for matrix, both fetched once from the constructor's
 * Moshi instance. fromJson requires both keys and skips any others, while toJson writes url and
 * then matrix.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OrderDetailsFilterDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderDetailsFilterDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "matrix")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * The elements use the boxed Integer type because a list's type argument cannot be a primitive.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "matrix")

  /**
   * The capacity of 43 is the exact length of the result: 21 prefix characters, 21 for the class
   * name and one parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("OrderDetailsFilterDto").append(')') }

  override fun fromJson(reader: JsonReader): OrderDetailsFilterDto {
    var url: String? = null
    var matrix: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> matrix = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matrix",
            "matrix", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName consumed the unmatched key, so skipping its value, including any nested
          // content, moves the reader to the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs after the object closes, so either key may come first. If a key is absent, this throws;
    // for example, {"url": "x"} fails on matrix. An empty matrix array is accepted.
    return OrderDetailsFilterDto(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        matrix = matrix ?: throw Util.missingProperty("matrix", "matrix", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderDetailsFilterDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("matrix")
    listOfIntAdapter.toJson(writer, value_.matrix)
    writer.endObject()
  }
}
