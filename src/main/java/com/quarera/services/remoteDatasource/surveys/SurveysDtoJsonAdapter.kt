/*
 * Reads and writes the surveys envelope, a JSON object whose only known key, surveys, holds an
 * array. The array goes through a list adapter that Moshi builds for List<SurveyDto>, which reads
 * each element with the adapter Moshi finds for the @JsonClass-annotated SurveyDto. Unknown keys
 * are skipped, and the list must be present and non-null.
 */
package com.quarera.services.remoteDatasource.surveys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SurveysDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SurveysDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("surveys")
    /**
     * MutableList::class.java is java.util.List at runtime, so this asks Moshi for a
     * List<SurveyDto> adapter.
     */
    private val listOfSurveyDtoAdapter: com.squareup.moshi.JsonAdapter<List<SurveyDto>> =
            moshi.adapter<List<SurveyDto>>(
                    Types.newParameterizedType(
                            MutableList::class.java,
                            SurveyDto::class.java
                    ),
                    emptySet(),
                    "surveys"
            )

    override fun fromJson(reader: JsonReader): SurveysDto {
        var surveys: List<SurveyDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for surveys throws, while an empty array yields an empty
                    // list.
                    surveys = listOfSurveyDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "surveys", "surveys", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without the surveys key, such as {}, fails here with missingProperty.
        return SurveysDto(
                surveys = surveys ?: throw Util.missingProperty("surveys", "surveys", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SurveysDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("surveys")
        listOfSurveyDtoAdapter.toJson(writer, value.surveys)
        writer.endObject()
    }

    /**
     * 32 is 21 characters for the prefix, 10 for SurveysDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SurveysDto").append(')')
    }
}
