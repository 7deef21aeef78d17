/*
 * Converts SpecsDomainModel to and from a JSON object with seven keys. Nested objects are handed
 * to their own Moshi adapters, while scalars go through primitive adapters. fromJson gathers the
 * fields in any order into nullable locals and skips unknown names. It then builds the model after
 * endObject, where borders is the only field allowed to be absent or null. toJson always writes
 * all seven keys in declaration order.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SpecsDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<SpecsDomainModel>() {
  /**
   * The index of each name is what selectName returns, and indices 0 to 6 must line up with the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("size", "borders",
      "supportedOrientations", "dpi", "editMode", "pageCount", "bleedSize")

  private val sizeDomainModelAdapter: JsonAdapter<SizeDomainModel> =
      moshi.adapter(SizeDomainModel::class.java, emptySet(), "size")

  /**
   * This adapter is typed as nullable so that borders can be read and written as null.
   */
  private val nullableBordersDomainModelAdapter: JsonAdapter<BordersDomainModel?> =
      moshi.adapter(BordersDomainModel::class.java, emptySet(), "borders")

  /**
   * The parameterized List type makes Moshi read supportedOrientations as an array of strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "supportedOrientations")

  private val dpiDomainModelAdapter: JsonAdapter<DpiDomainModel> =
      moshi.adapter(DpiDomainModel::class.java, emptySet(), "dpi")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "editMode")

  /**
   * The primitive Int type is requested because pageCount is a non-null Int in the model.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "pageCount")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "bleedSize")

  override fun fromJson(reader: JsonReader): SpecsDomainModel {
    var size: SizeDomainModel? = null
    // Unlike the other locals, borders has no later check, so its null starting value can flow
    // straight into the model.
    var borders: BordersDomainModel? = null
    var supportedOrientations: List<String>? = null
    var dpi: DpiDomainModel? = null
    var editMode: String? = null
    var pageCount: Int? = null
    var bleedSize: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> size = sizeDomainModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        // Borders skips the unexpectedNull check that the other fields use, so a JSON null leaves
        // it as null.
        1 -> borders = nullableBordersDomainModelAdapter.fromJson(reader)
        // A null array throws here, while an empty array is accepted.
        2 -> supportedOrientations = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportedOrientations",
            "supportedOrientations", reader)
        3 -> dpi = dpiDomainModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dpi", "dpi", reader)
        4 -> editMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editMode", "editMode", reader)
        5 -> pageCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageCount", "pageCount", reader)
        6 -> bleedSize = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bleedSize", "bleedSize", reader)
      }
    }
    reader.endObject()
    // The checks run in argument order, so if size and dpi are both absent, size is the one
    // reported.
    return SpecsDomainModel(
        size = size ?: throw Util.missingProperty("size", "size", reader),
        borders = borders,
        supportedOrientations = supportedOrientations ?: throw Util.missingProperty("supportedOrientations", "supportedOrientations",
            reader),
        dpi = dpi ?: throw Util.missingProperty("dpi", "dpi", reader),
        editMode = editMode ?: throw Util.missingProperty("editMode", "editMode", reader),
        pageCount = pageCount ?: throw Util.missingProperty("pageCount", "pageCount", reader),
        bleedSize = bleedSize ?: throw Util.missingProperty("bleedSize", "bleedSize", reader)
    )
  }

  /**
   * A null model is rejected; callers who need null output must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, _value: SpecsDomainModel?) {
    if (_value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("size")
    sizeDomainModelAdapter.toJson(writer, _value.size)
    writer.name("borders")
    // Borders may be null here, and it is written through the nullable adapter.
    nullableBordersDomainModelAdapter.toJson(writer, _value.borders)
    writer.name("supportedOrientations")
    listOfStringAdapter.toJson(writer, _value.supportedOrientations)
    writer.name("dpi")
    dpiDomainModelAdapter.toJson(writer, _value.dpi)
    writer.name("editMode")
    stringAdapter.toJson(writer, _value.editMode)
    writer.name("pageCount")
    intAdapter.toJson(writer, _value.pageCount)
    writer.name("bleedSize")
    doubleAdapter.toJson(writer, _value.bleedSize)
    writer.endObject()
  }

  /**
   * The capacity 38 equals the text length: 16 characters for SpecsDomainModel plus 22.
   */
  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(SpecsDomainModel)") }
}
