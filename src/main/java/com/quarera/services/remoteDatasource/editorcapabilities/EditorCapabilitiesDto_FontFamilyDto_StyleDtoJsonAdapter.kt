/*
 * Converts one font style object between JSON and EditorCapabilitiesDto.FontFamilyDto.StyleDto
 * using Moshi's streaming reader and writer. fromJson collects the three keys into local nullable
 * slots in whatever order they arrive and passes the nested specs object to the adapter Moshi
 * supplies for SpecsDto. It builds the style only after the object closes. toJson writes the same
 * three keys back in a fixed order, and the adapters are looked up once at construction and reused
 * on every call.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditorCapabilitiesDto_FontFamilyDto_StyleDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditorCapabilitiesDto.FontFamilyDto.StyleDto>() {
  /**
   * Indices returned by selectName follow this order, so 0 is name, 1 is specs and 2 is url;
   * reordering these strings requires renumbering the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "specs", "url")

  /**
   * One String adapter serves both name and url.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "name",
  )

  private val specsDtoAdapter: JsonAdapter<
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto,
      > = moshi.adapter(
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto::class.java,
      emptySet(),
      "specs",
  )

  public override fun toString(): String =
      "GeneratedJsonAdapter(EditorCapabilitiesDto.FontFamilyDto.StyleDto)"

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): EditorCapabilitiesDto.FontFamilyDto.StyleDto? {
    reader.beginObject()
    var name: String? = null
    var specs: EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto? = null
    var url: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key throws at once; if a key repeats, the later value
        // overwrites the earlier one.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "name",
            "name",
            reader,
        )
        1 -> specs = specsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "specs",
            "specs",
            reader,
        )
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "url",
            "url",
            reader,
        )
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here and is reported as missing, so all three keys
    // are required.
    return EditorCapabilitiesDto.FontFamilyDto.StyleDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        specs = specs ?: throw Util.missingProperty("specs", "specs", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: EditorCapabilitiesDto.FontFamilyDto.StyleDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("specs")
    specsDtoAdapter.toJson(writer, value.specs)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
