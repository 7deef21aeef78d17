/*
 * Pairs a survey identifier with its HTML content as plain immutable data.
 */
package app.survey

data class SurveyDomainModel(
    val id: String,
    val html: String
)
