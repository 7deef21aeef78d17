/*
 * Holds title and subtitle text, an image URL, three colours stored as strings, and a border flag.
 */
package app.home.components

data class WelcomeSection(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val titleColor: String,
    val subtitleColor: String,
    val backgroundColor: String,
    val withBorder: Boolean
)
