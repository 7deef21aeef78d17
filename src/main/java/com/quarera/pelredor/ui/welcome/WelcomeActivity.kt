package com.quarera.pelredor.ui.welcome

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.onboarding.OnboardingViewModel
import app.scoped.ScopedLifecycleHost
import app.welcome.WelcomeContent
import com.quarera.pelredor.ui.main.MainActivity
import logging.AppLogger
import org.koin.android.ext.android.inject

/**
 * The welcome screen of the first start (SplashActivity opens it until onboarding_completed is
 * stored). Its content is WelcomeContent: the welcome screen inside the app theme. Going on from
 * it stores onboarding_completed and opens MainActivity.
 */
class WelcomeActivity : ScopedLifecycleHost() {

    val viewModel: OnboardingViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = WelcomeContent(this, 0)
        setContent { content.invoke(currentComposer, 0) }
    }

    /** The welcome screen's next step: from now on the splash opens MainActivity. */
    fun completeOnboarding() {
        keyValueStorage.put("onboarding_completed", true, Boolean::class)
        AppLogger.log("welcome completed")
        navigationManager.startActivityClearTop(this, MainActivity::class.java)
    }
}
