/*
 * Reads and writes OrderItemPagesStyleInputDto as JSON through Moshi, with one String adapter
 * serving both fields. fromJson walks the object and records in a bit mask which defaulted
 * parameters appeared. It then calls either the primary constructor or a defaulting constructor
 * found by reflection, which is cached in constructorRef after its first lookup. toJson always
 * writes both keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OrderItemPagesStyleInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderItemPagesStyleInputDto>() {
  /**
   * selectName returns the position in this list: 0 for alignment, 1 for textTransform, and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alignment", "textTransform")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "alignment")

  /**
   * Volatile makes a constructor stored by one thread visible to others. Concurrent first calls
   * may each look it up, and the last write is the one kept.
   */
  @Volatile
  private var constructorRef: Constructor<OrderItemPagesStyleInputDto>? = null

  /**
   * Capacity 49 is the exact output length: 21 prefix characters, 27 for the class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("OrderItemPagesStyleInputDto").append(')')
  }

  override fun fromJson(reader: JsonReader): OrderItemPagesStyleInputDto {
    var alignment: String? = null
    var textTransform: String? = null
    // Every bit starts set, meaning "use the default". Bit 1 (value 2) stands for textTransform,
    // the only parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> alignment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment",
            "alignment", reader)

        1 -> {
          textTransform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textTransform",
              "textTransform", reader)
          // Marks textTransform as present so its default is not applied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the key, so skipValue discards its value, including
          // nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only textTransform clears a bit, so -1 and 0xfffffffd (-3) gives -3 exactly when it was
    // read. Input holding only "alignment" leaves mask0 at -1 and takes the else branch.
    if (mask0 == 0xfffffffd.toInt()) {
      // Every defaulted parameter was read, so the primary constructor is enough.
      return OrderItemPagesStyleInputDto(
          alignment = alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
          textTransform = textTransform as String,
          )
    } else {
      // The synthetic constructor applies the defaults for the parameters flagged in the mask.
      val localConstructor: Constructor<OrderItemPagesStyleInputDto> = this.constructorRef
          ?: OrderItemPagesStyleInputDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the defaulting constructor's signature: the two fields, the mask, and
      // null for the marker. textTransform is null here and is replaced by its default because bit
      // 1 is still set.
      return localConstructor.newInstance(
          alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
          textTransform,
          mask0,
          null,
          )
    }
  }

  /**
   * A null value throws instead of writing JSON null. Both keys are written even when
   * textTransform holds its default.
   */
  override fun toJson(writer: JsonWriter, value: OrderItemPagesStyleInputDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alignment")
    stringAdapter.toJson(writer, value.alignment)
    writer.name("textTransform")
    stringAdapter.toJson(writer, value.textTransform)
    writer.endObject()
  }
}
