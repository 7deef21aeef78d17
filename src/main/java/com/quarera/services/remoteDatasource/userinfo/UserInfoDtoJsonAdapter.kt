/*
 * Converts a JSON object to a UserInfoDto and back using Moshi's streaming reader and writer.
 * Reading matches each key against a fixed option list and sends every matched value through one
 * shared string adapter. Keys may come in any order, because the check that all four fields are
 * present runs only after the object is closed.
 */
package com.quarera.services.remoteDatasource.userinfo

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoDto>() {
  /**
   * The key order here sets the index that selectName returns, so email is 0 and phoneNumber is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "firstName", "lastName",
      "phoneNumber")

  /**
   * One adapter serves all four string fields.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "email")

  override fun fromJson(reader: JsonReader): UserInfoDto {
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null value fails here, while an absent key fails after
        // the loop; if a key repeats, its last value wins.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)
        3 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
            "phoneNumber", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value must be skipped so the reader is left at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserInfoDto(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UserInfoDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.endObject()
  }

  /**
   * The capacity of 33 is the 21-character prefix, plus 11 for UserInfoDto, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("UserInfoDto").append(')')
  }
}
