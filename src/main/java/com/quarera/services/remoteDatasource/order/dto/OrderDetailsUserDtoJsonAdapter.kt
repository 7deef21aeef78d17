/*
 * Reads and writes OrderDetailsUserDto as a JSON object through Moshi. fromJson collects the four
 * known keys in any order and skips any others. Only after the object closes does it require that
 * email and phoneNumber were present. toJson emits all four keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrderDetailsUserDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderDetailsUserDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "firstName", "lastName",
      "phoneNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Shared by firstName and lastName, which map to the lower-case firstname and lastname
   * properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstname")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OrderDetailsUserDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderDetailsUserDto {
    var email: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for email or phoneNumber throws here, while a missing key throws only
        // after endObject.
        0 -> email = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("email", "email", reader)
        // An absent name and a null name both leave the property null, so the result cannot tell
        // the two apart.
        1 -> firstname = nullableStringAdapter.fromJson(reader)
        2 -> lastname = nullableStringAdapter.fromJson(reader)
        3 -> phoneNumber = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both required keys are missing, the exception names email, the first one checked.
    return OrderDetailsUserDto(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstname = firstname,
        lastname = lastname,
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: OrderDetailsUserDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // firstName and lastName are written even when null; the writer's serializeNulls setting
    // decides whether those keys appear.
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("firstName")
    nullableStringAdapter.toJson(writer, value.firstname)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value.lastname)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.endObject()
  }
}
