package app.analytics2

import android.app.Application
import androidx.lifecycle.h1_2
import androidx.lifecycle.n0_2
import app.actions.AnalyticsTransform
import app.deviceid.AppConfig
import app.upload.Catalog
import cart.CartRepository
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Event
import com.renberix.analytics.model.EventKey
import com.renberix.analytics.model.EventMetric
import com.renberix.analytics.model.Profile
import com.renberix.analytics.model.ProfileKey
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import keyvaluestorage.KeyValueStorage
import logging.ErrorLog
import nx.c1
import nx.p0_2

/**
 * Every event here passes through addCommonProperties, so each one carries device id, app version,
 * build, package name and app name.
 */
class RenberixAnalytics(
    private val application: Application,
    private val deviceIdProvider: AppConfig,
    private val preferences: KeyValueStorage,
    private val catalog: Catalog,
    private val cartRepository: CartRepository,
) : AnalyticsTracker {

    fun addCommonProperties(event: Event): Event {
        val eventWithDevice = event
            .setProperty(EventKey.CUSTOM("DeviceId"), deviceIdProvider.deviceId)
        // A failed lookup is logged and replaced by "", so the event is still sent. A null
        // versionName also becomes "".
        val versionName = try {
            application.applicationContext.packageManager
                .getPackageInfo(application.applicationContext.packageName, 0).versionName ?: ""
        } catch (e: Throwable) {
            ErrorLog.log("getVersionName failed: ", e.message, true)
            ""
        }
        val eventWithApp = eventWithDevice
            .setProperty(EventKey.CUSTOM("AppVersion"), versionName)
            .setProperty(EventKey.CUSTOM("AppBuild"), com.bumptech.glide.d_2.r(application))
            .setProperty(EventKey.CUSTOM("AppPackageName"), application.packageName)
        // Stays "" when the lookup throws or when applicationInfo or its name is null.
        var appName = ""
        try {
            val applicationInfo = application.applicationContext.packageManager
                .getPackageInfo(application.applicationContext.packageName, 0).applicationInfo
            applicationInfo?.name?.let { appName = it }
        } catch (e: Throwable) {
            ErrorLog.log("getAppName failed: ", e.message, true)
        }
        return eventWithApp.setProperty(EventKey.CUSTOM("AppName"), appName)
    }

    override fun trackScreenEnter(screenName: String?, catalogName: String?, categoryId: String?) {
        // A screen name that matches no ScreenType value, null included, sends no event.
        val screenType = ScreenType.entries.find { it.value == screenName } ?: return
        
        Renberix.createEvent(
            addCommonProperties(
                Event(EventMetric.CUSTOM("Screen Enter"))
            )
                .setProperty(EventKey.CUSTOM("Name"), screenType.eventName)
                .apply {
                    // A null catalog name or category id leaves that key out rather than setting
                    // it.
                    catalogName?.let { setProperty(EventKey.CUSTOM("CatalogName"), it) }
                    categoryId?.let { setProperty(EventKey.CUSTOM("CategoryId"), it) }
                }
        )
    }

    override fun trackProductViewed(productId: String) {
        Renberix.createEvent(
            addCommonProperties(
                Event(EventMetric.VIEWED_PRODUCT)
            )
                .setProperty(EventKey.CUSTOM("ProductId"), productId)
        )
    }

    fun updateProfile(model: CheckoutCustomerInfoDomainModel) {
        val email = model.email
        val phoneNumber = model.phoneNumber
        val firstName = model.firstName
        val lastName = model.lastName
        
        // Each call overwrites the "...Last" keys with this device's values. AppVersionLast gets
        // the same value as AppBuild on events, not the AppVersion name.
        Renberix.setProfile(
            Profile(
                email = email,
                phoneNumber = phoneNumber,
                properties = mapOf(
                    ProfileKey.FIRST_NAME to firstName,
                    ProfileKey.LAST_NAME to lastName,
                    ProfileKey.CUSTOM("DeviceIdLast") to deviceIdProvider.deviceId,
                    ProfileKey.CUSTOM("PlatformLast") to "ANDROID",
                    ProfileKey.CUSTOM("PackageNameLast") to application.packageName,
                    ProfileKey.CUSTOM("AppVersionLast") to com.bumptech.glide.d_2.r(application)
                )
            )
        )
    }

    companion object {
        // Turns the LiveData into a flow that is handled by the analytics transform
        @JvmStatic
        fun trackingFlow(analytics: RenberixAnalytics, source: n0_2<*>) =
            c1.w(c1.k(nx.k_2(p0_2(h1_2.a(source), 1), 5)), AnalyticsTransform(null, analytics, 6))
    }
}
