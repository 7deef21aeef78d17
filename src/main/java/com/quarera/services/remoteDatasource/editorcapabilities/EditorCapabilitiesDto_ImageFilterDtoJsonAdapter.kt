/*
 * Reads and writes an ImageFilterDto as a JSON object with the keys id, name, matrix and enabled.
 * fromJson fills one nullable local per key through child adapters built once in the constructor,
 * then builds the DTO after the object closes; toJson writes the four keys back in a fixed order.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class EditorCapabilitiesDto_ImageFilterDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<EditorCapabilitiesDto.ImageFilterDto>() {
  /**
   * selectName returns the position of a key in this list, so indices 0 to 3 must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "matrix", "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "matrix")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  /**
   * The capacity of 58 equals the appended length: 21 for the prefix, 36 for the class name and 1
   * for the parenthesis.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("EditorCapabilitiesDto.ImageFilterDto").append(')') }

  public override fun fromJson(reader: JsonReader): EditorCapabilitiesDto.ImageFilterDto {
    var id: String? = null
    var name: String? = null
    var matrix: List<Double>? = null
    var enabled: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins; an explicit JSON
      // null ends parsing with an exception rather than counting as absent.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> matrix = listOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matrix",
            "matrix", reader)
        3 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
            "enabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, so an object lacking, say,
    // enabled fails here with an error that carries the reader's path.
    return EditorCapabilitiesDto.ImageFilterDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        matrix = matrix ?: throw Util.missingProperty("matrix", "matrix", reader),
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EditorCapabilitiesDto.ImageFilterDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("matrix")
    listOfDoubleAdapter.toJson(writer, value_.matrix)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }
}
