package app.auth

/**
 * The welcome screen's manager, held by OnboardingViewModel and handed by WelcomeContent to the
 * welcome screen (its permission service parameter). No member of it is called by the app.
 */
class AuthManager
