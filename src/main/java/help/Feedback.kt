/*
 * Serializable help item under a fixed serial name, with an optional category and icon id.
 */
package help

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarera.pelredor.features.help.navigation.HelpScreens.Feedback")
data class Feedback(
	val category: String? = null,
	val iconId: Int? = null
) : HelpItem()
