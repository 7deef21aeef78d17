/*
 * Asks the backend for an upgrade onboarding for a from/to version pair and, if one is returned,
 * opens it in LandingScreenActivity. The fetch and the parsing run on the caller's thread; only
 * the activity start is posted to the UI thread.
 */
package com.quarera.android.marketingdialog.v2

import android.app.Activity
import com.google.gson.GsonBuilder
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.pixel.tools.Config
import com.quarera.pixel.tools.RPC

object UpdateOnboardingManager {
    @JvmStatic
    fun launchUpdateOnboarding(activity: Activity, from: Int, to: Int) {
        // For from 3 and to 5 the path ends in /api/2/onboarding/upgrade/3/5.
        val url = Config.getBackendUrl() + "/api/2/onboarding/upgrade/" + from + "/" + to
        val jsonObject = RPC.getJson(url)
        jsonObject?.let {
            val gson = GsonBuilder().create()
            val survey = gson.fromJson(jsonObject.toString(), LandingScreenActivity.Survey::class.java)
            // The Google Photos onboarding is skipped when the user has no access to Google Photos
            // or is already connected.
            if (survey.id == "Google_Photos_Integration" &&
                    (!GooglePhotosConnectManager.hasAccessToGooglePhotos() || GooglePhotosConnectManager.isConnected())) {
                return
            }
            val html = survey.html
            val onboarding = survey.id
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    LandingScreenActivity.startActivityHtml(activity, html, onboarding)
                }
            })
        }
    }
}
