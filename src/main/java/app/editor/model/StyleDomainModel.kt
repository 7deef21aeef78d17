/*
 * Pairs a style name and its specs with a URL string.
 */
package app.editor.model

data class StyleDomainModel(
    val name: String,
    val specs: SpecsDomainModel,
    val url: String
)
