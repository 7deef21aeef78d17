package app.onboarding

import androidx.lifecycle.ViewModel
import app.install.AnalyticsTracker

/** The welcome screen's view model (WelcomeActivity injects it); it holds the screen's [tracker]. */
class OnboardingViewModel(val tracker: AnalyticsTracker) : ViewModel()
