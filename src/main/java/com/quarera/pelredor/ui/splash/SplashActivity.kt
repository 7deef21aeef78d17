/*
 * Keeps the system splash on screen, reports attribution and stores a flag. It then opens the main
 * screen when onboarding is marked completed, or the welcome screen otherwise.
 */
package com.quarera.pelredor.ui.splash

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.quarera.pelredor.R
import com.quarera.pelredor.ui.main.MainActivity
import com.quarera.pelredor.ui.welcome.WelcomeActivity

import app.install.AttributionReporter

import logging.AppLogger

import app.scoped.BaseActivity


@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, as the splash screen library requires.
        installSplashScreen().apply {
            // The condition is always true, so the splash stays until this activity is replaced by
            // the next screen.
            setKeepOnScreenCondition { true }
        }

        super.onCreate(savedInstanceState)

        AttributionReporter.reportStatus(tracker, getString(R.string.splash_partner_screen_name))

        keyValueStorage.put("cropper_animation_key", true, Boolean::class)

        // Comparing with true treats a null result as not completed.
        if (keyValueStorage.get("onboarding_completed", false, Boolean::class) == true) {
            AppLogger.log("welcome completed")
            navigationManager.startActivityClearTop(this, MainActivity::class.java)
        } else {
            AppLogger.log("starting welcome")
            navigationManager.startActivityClearTop(this, WelcomeActivity::class.java)
        }
    }

}
