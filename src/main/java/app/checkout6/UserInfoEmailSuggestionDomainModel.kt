/*
 * Pairs an email validity flag with a suggestion string that may be null.
 */
package app.checkout6

data class UserInfoEmailSuggestionDomainModel(
    val isValid: Boolean,
    val suggestion: String?,
)
