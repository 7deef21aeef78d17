/*
 * Reads and writes the top-level object whose stores key holds the list of stores. Each list
 * element is decoded by the StoreDto adapter that Moshi supplies through the list adapter. An
 * exception from any one store therefore ends the whole read.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StoresDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StoresDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stores")

  private val listOfStoreDtoAdapter: JsonAdapter<List<StoreDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StoreDto::class.java), emptySet(),
      "stores")

  override fun fromJson(reader: JsonReader): StoresDto? {
    var stores: List<StoreDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null stores value throws at once, whereas a missing key throws only after endObject.
        // An empty array is accepted and yields an empty list.
        0 -> stores = listOfStoreDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("stores", "stores", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StoresDto(
        stores = stores ?: throw Util.missingProperty("stores", "stores", reader)
    )
  }

  /**
   * Writes the stores key even when the list is empty, producing an empty array.
   */
  override fun toJson(writer: JsonWriter, value: StoresDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stores")
    listOfStoreDtoAdapter.toJson(writer, value.stores)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(StoresDto)"
}
