/*
 * Reads and writes UserInfoEmailSuggestionDto with Moshi: isValid is required, and suggestion may
 * be absent or null. Keys are matched by index and unknown keys are skipped. The check that
 * isValid is present runs only after the object is closed.
 */
package com.quarera.services.remoteDatasource.userinfo

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserInfoEmailSuggestionDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserInfoEmailSuggestionDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isValid", "suggestion")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isValid")

  /**
   * This adapter is nullable, so a JSON null suggestion is accepted without error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "suggestion")

  override fun fromJson(reader: JsonReader): UserInfoEmailSuggestionDto {
    var isValid: Boolean? = null
    var suggestion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid",
            "isValid", reader)
        // There is no null check here, so {"isValid":true} and {"isValid":true,"suggestion":null}
        // both give a null suggestion.
        1 -> suggestion = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserInfoEmailSuggestionDto(
        isValid = isValid ?: throw Util.missingProperty("isValid", "isValid", reader),
        suggestion = suggestion
    )
  }

  override fun toJson(writer: JsonWriter, value: UserInfoEmailSuggestionDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isValid")
    booleanAdapter.toJson(writer, value.isValid)
    writer.name("suggestion")
    nullableStringAdapter.toJson(writer, value.suggestion)
    writer.endObject()
  }

  /**
   * 48 is the 21-character prefix, plus 26 for the class name, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("UserInfoEmailSuggestionDto").append(')')
  }
}
