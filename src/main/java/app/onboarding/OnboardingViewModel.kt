package app.onboarding

import androidx.lifecycle.ViewModel
import app.auth.AuthManager

/** The welcome screen's view model (WelcomeActivity injects it); it holds the [authManager]. */
class OnboardingViewModel(val authManager: AuthManager) : ViewModel()
