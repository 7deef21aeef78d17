/*
 * Converts JSON objects to and from ProductPageTierDto with Moshi, passing each value to an int,
 * nullable int or float adapter taken from the Moshi instance at construction. fromJson accepts
 * keys in any order and skips unknown ones. It requires from and unitPrice to be present and
 * non-null, while to may be absent or null. toJson always writes all three names in the order
 * from, to, unitPrice.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductPageTierDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductPageTierDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "unitPrice")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "from")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "to")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "unitPrice")

  /**
   * The capacity 40 equals the length of the appended text.
   */
  override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(ProductPageTierDto)") }

  override fun fromJson(reader: JsonReader): ProductPageTierDto {
    reader.beginObject()
    var from: Int? = null
    var to: Int? = null
    var unitPrice: Float? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for from throws unexpectedNull here; an absent from is reported only after
        // the loop, by missingProperty.
        0 -> from = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
        1 -> to = nullableIntAdapter.fromJson(reader)
        2 -> {
          unitPrice = floatAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
        }
        else -> Unit
      }
    }
    reader.endObject()
    // If both from and unitPrice are missing, the error names from, because it is checked first.
    return ProductPageTierDto(
        from = from ?: throw Util.missingProperty("from", "from", reader),
        to = to,
        unitPrice = unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ProductPageTierDto?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    intAdapter.toJson(writer, `value`.from)
    writer.name("to")
    nullableIntAdapter.toJson(writer, `value`.to)
    writer.name("unitPrice")
    floatAdapter.toJson(writer, `value`.unitPrice)
    writer.endObject()
  }
}
