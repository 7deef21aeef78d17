/*
 * Reads and writes the JSON object that carries a store's capabilities, which holds a single
 * required list of product strings under the products key. fromJson walks the object's names and
 * hands the products value to a list adapter obtained from Moshi. It skips every other name with
 * its value, and builds the DTO only once the closing brace has been consumed.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StoreCapabilitiesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StoreCapabilitiesDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("products")
  
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "products")
  
  override fun fromJson(reader: JsonReader): StoreCapabilitiesDto? {
    var products: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, while an absent key is caught only after the
        // loop. If the key appears twice, the last value wins.
        0 -> products = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("products", "products", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StoreCapabilitiesDto(
        products = products ?: throw Util.missingProperty("products", "products", reader)
    )
  }
  
  override fun toJson(writer: JsonWriter, value: StoreCapabilitiesDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    listOfStringAdapter.toJson(writer, value.products)
    writer.endObject()
  }
  
  override fun toString(): String = "GeneratedJsonAdapter(StoreCapabilitiesDto)"
}
