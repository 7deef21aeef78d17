/*
 * Receives the Play Install Referrer setup result and routes it into InstallAttributionReporter.
 * It reads the referrer only when InstallChecker reports a fresh INSTALL. A successful read goes
 * to handleReferrerDetails, an unsupported feature is treated as no referrer, and other codes or a
 * RemoteException become failure reports. handleReferrerDetails sorts the referrer string by its
 * prefixes and parameters, and falls back to setupAdjust when none fits. It then logs an analytics
 * event with the raw referrer and ends the client connection.
 */
package app.attribution

import android.app.Application
import android.os.RemoteException
import app.install.AttributionReporter
import app.install.InstallChecker
import app.install.InstallType
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.quarera.core.model.attribution.AttributionDomainModel
import app.install.AnalyticsTracker
import errors.ErrorReporter
import logging.Logger
import timber.log.Timber

class InstallReferrerListener(
        application: Application,
        private val analytics: AttributionReporter,
        private val launchState: InstallChecker,
        private val reporter: InstallAttributionReporter
) : InstallReferrerStateListener {
    val referrerClient = InstallReferrerClient.newBuilder(application.applicationContext).build()

    /**
     * A dropped connection is ignored; no retry is attempted here.
     */
    override fun onInstallReferrerServiceDisconnected() {}
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val launchStateData = launchState.getInstallType()
        Timber.d("launchStateData : $launchStateData")
        // Other install types skip attribution; the connection is still ended below.
        if (launchStateData == InstallType.INSTALL) {
            when (responseCode) {
                InstallReferrerResponse.OK -> {
                    try {
                        Timber.i("InstallReferrer connected")
                        val response = referrerClient.installReferrer
                        handleReferrerDetails(response)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        ErrorReporter.report(true, e)
                        reporter.reportFailure("install referrer remote exception thrown: ${e.message}")
                    }
                }
                InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    Timber.e("InstallReferrer: Feature not supported")
                    // With no details, handleReferrerDetails falls back to setupAdjust and logs an
                    // empty referrer.
                    handleReferrerDetails(null)
                }
                InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                    Timber.e("InstallReferrer: Unable to connect to the service")
                    reporter.reportFailure("install referrer service unavailable")
                }
                else -> {
                    Timber.e("InstallReferrer: responseCode not found.")
                    reporter.reportFailure("install referrer response code not found: $responseCode")
                }
            }
        }
        referrerClient.endConnection()
    }

    fun handleReferrerDetails(response: ReferrerDetails?) {
        if (response != null) {
            val referrerUrl: String = response.installReferrer
            // Once prefs holds the key, classification is skipped but the analytics event is still
            // logged.
            val alreadyRegistered = reporter.prefs.contains(InstallAttributionReporter.AFF_TRACKER)
            Timber.d("InstallReferrer: attribute install")
            if (!alreadyRegistered) {
                try {
                    val referrer = referrerUrl.let { it.toString() }
                    Timber.d("InstallReferrer: !alreadyRegistered: referrer: $referrer")
                    // The first matching branch wins: the exact Play organic string is tested
                    // first, and a referrer containing both utm_source=PelreDor and gclid goes to
                    // reportPelreDor.
                    when {
                        referrer == "utm_source=google-play&utm_medium=organic" -> reporter.reportAttribution(AttributionDomainModel(networkName = "Organic", trackerName = "Organic", referrer = referrer))

                        referrer.contains("utm_source=PelreDor") -> reporter.reportPelreDor(referrer)

                        referrer.contains("gclid") -> reporter.reportUniversalApp(referrer)

                        referrer.contains("utm_source=google&utm_medium=organic") -> reporter.reportOrganic(referrer)

                        referrer.startsWith("clickid=") -> {
                            // Example: clickid=abc123 gives campaign name abc123.
                            val cid = referrer.replace("clickid=", "")
                            reporter.reportAttribution(AttributionDomainModel(networkName = "Impact", campaignName = cid, trackerName = "Impact", referrer = referrer))
                        }

                        else -> {
                            // Unrecognized referrers are left to the Adjust attribution callback.
                            InstallAttributionReporter.setupAdjust(reporter)
                        }
                    }
                } catch (e: Throwable) {
                    fail(e)
                    reporter.reportFailure("report install failed :${e.message}")
                }
            }
        } else {
            InstallAttributionReporter.setupAdjust(reporter)
        }
        (analytics as AnalyticsTracker).logEvent("app_attribution_install_referrer", mapOf("referrer" to (response?.installReferrer
                ?: "")))
        referrerClient.endConnection()
    }

    private fun fail(e: Throwable) {
        Logger.v("InstallReferrer: report install failed :${e.message}", true)
    }
}
