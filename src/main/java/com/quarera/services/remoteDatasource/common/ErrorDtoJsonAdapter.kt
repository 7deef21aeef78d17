/*
 * Converts ErrorDto to and from a JSON object with the string fields code and message. Reading
 * walks the object's names and matches each one by index against the options list. Values are
 * decoded through one shared string adapter, and the DTO is built only after the whole object is
 * consumed. Writing emits both fields in a fixed order.
 */
package com.quarera.services.remoteDatasource.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ErrorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorDto>() {
  /**
   * The index order here sets the when branches below: 0 is code and 1 is message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  override fun toString(): String = "GeneratedJsonAdapter(ErrorDto)"

  override fun fromJson(reader: JsonReader): ErrorDto {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names return -1 and are skipped together with their values, so extra fields do not
      // fail the read.
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader)
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
          if (message == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that is absent, rather than explicitly null, fails here; for example {"code":"X"}
    // throws for the missing message.
    return ErrorDto(
      code = code ?: throw Util.missingProperty("code", "code", reader),
      message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ErrorDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
