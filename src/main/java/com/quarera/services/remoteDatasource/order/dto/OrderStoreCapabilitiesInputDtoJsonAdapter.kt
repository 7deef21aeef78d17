/*
 * Reads and writes OrderStoreCapabilitiesInputDto as a JSON object whose only required member,
 * products, goes through a List<String> adapter obtained from Moshi. Unknown members are skipped,
 * and a null or absent products member throws.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OrderStoreCapabilitiesInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderStoreCapabilitiesInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("products")

  /**
   * MutableList::class.java is java.util.List at runtime, so this asks Moshi for its collection
   * adapter with String elements.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(),
      "products")

  /**
   * 52 counts 21 prefix characters, 30 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("OrderStoreCapabilitiesInputDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderStoreCapabilitiesInputDto {
    var products: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty list; only null is rejected.
        0 -> products = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
            "products", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderStoreCapabilitiesInputDto(
        products = products ?: throw Util.missingProperty("products", "products", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrderStoreCapabilitiesInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    listOfStringAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
