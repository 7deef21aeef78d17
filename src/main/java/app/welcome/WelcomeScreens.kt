package app.welcome

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The welcome flow's navigation routes: onboarding, then the permissions request.
 */
@Serializable
sealed class WelcomeScreens

@Serializable
@SerialName("com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.OnBoarding")
object OnBoarding : WelcomeScreens()

@Serializable
@SerialName("com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.PermissionsRequest")
object PermissionsRequest : WelcomeScreens()
